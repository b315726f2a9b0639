package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dialog.FeedbackDialog;
import app.dialog.ReviewDialog;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ColorLibrayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The review prompt the library shows once after the first finished work: fewer than 4 stars lead to feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class ReviewPromptTest {

    /** the app's start after a work was finished (the finish page stores HAD_FINSH), then the library's review prompt */
    static MainActivity prompted() {
        PrefsStore.getInstance().putBoolean("HAD_FINSH", true);
        MainActivity main = Lib.start();
        Lib.open(main);
        assertTrue(AppRun.until(() -> Lib.dialog() instanceof ReviewDialog));
        return main;
    }

    @Test
    public void lowRatingAsksForFeedbackAndThePromptComesOnce() {
        MainActivity main = prompted();
        ReviewDialog review = (ReviewDialog) Lib.dialog();
        Lib.tap(review.findViewById(R.id.review_star_three));
        assertFalse(review.isShowing());
        assertTrue(Lib.dialog() instanceof FeedbackDialog);
        Lib.tap(Lib.dialog().findViewById(R.id.iv_close));

        Lib.tap(((ColorLibrayFragment) Lib.screen(main)).binding.ivBack);
        Lib.open(main);
        AppRun.idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReviewDialog).count()); // once
    }
}
