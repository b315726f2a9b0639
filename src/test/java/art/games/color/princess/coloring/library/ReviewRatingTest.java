package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dialog.FeedbackDialog;
import app.dialog.ReviewDialog;

import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestDevice;

/** 4 or 5 stars in the review prompt go to the store's in-app review (Play Core, outside), not to feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class ReviewRatingTest {

    @Test
    public void highRatingGoesToTheStoreNotToFeedback() {
        ReviewPromptTest.prompted();
        ReviewDialog review = (ReviewDialog) Lib.dialog();
        Lib.tap(review.findViewById(R.id.review_star_four));
        assertFalse(review.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof FeedbackDialog));
    }
}
