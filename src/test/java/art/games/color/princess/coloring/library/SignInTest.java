package art.games.color.princess.coloring.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.VideoAdManager;
import app.dialog.SignInRewardDialog;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.app.newziyou.fragment.ColorLibrayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRun;
import testsupport.TestDevice;

/** Daily sign-in on the second day after the first launch, the first day missed: the library's automatic prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class) // a device of its own: the local pay server keeps purchases per device
public class SignInTest {

    /** what the app stored at its first launch that many days ago (its sign-in days count from the day after) */
    static void installedDaysAgo(int days) {
        long now = System.currentTimeMillis() / 1000;
        PrefsStore.getInstance().putLong("launchTimeAndDay", now - days * 86400L);
        PrefsStore.getInstance().putLong("userFirstLaunchTime_key", now - (days - 1) * 86400L);
    }

    static RecyclerView prompt() {
        assertTrue(AppRun.until(() -> Lib.dialog() instanceof SignInRewardDialog));
        RecyclerView days = Lib.dialog().findViewById(R.id.rv_reward_list);
        assertTrue(AppRun.until(() -> days.getChildCount() == 7));
        return days;
    }

    static boolean shown(RecyclerView days, int day, int id) {
        return days.getChildAt(day - 1).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void todayIsClaimedAndAMissedDayAfterARewardedVideo() {
        installedDaysAgo(2);
        MainActivity main = Lib.start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_gift_iv).getVisibility());
        Lib.open(main);
        RecyclerView days = prompt();
        assertTrue(shown(days, 2, R.id.iv_source_bg)); // today: ready
        assertTrue(shown(days, 1, R.id.iv_ad_lock_iv)); // missed: behind a video
        assertTrue(!shown(days, 3, R.id.iv_ad_lock_iv) && !shown(days, 3, R.id.iv_source_bg)); // still to come

        Lib.tap(days.getChildAt(1));
        assertEquals(main.getString(R.string.free_color_120), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(days, 2, R.id.iv_sigin_ok));
        assertTrue(PrefsStore.getInstance().getString("SP_KEY_GAD_SIGIN_GET_RESOUCE_NAMES", "").contains("crown"));

        assertTrue(AppRun.until(() -> VideoAdManager.getInstance().adReady)); // the server's API video is loaded
        Lib.tap(days.getChildAt(0));
        Lib.watchAd(main);
        assertTrue(shown(days, 1, R.id.iv_sigin_ok));
        assertTrue(PrefsStore.getInstance().getString("SP_KEY_GAD_SIGIN_GET_RESOUCE_NAMES", "").contains("rabinbow_brush"));

        Lib.tap(Lib.dialog().findViewById(R.id.iv_close));
        Lib.tap(((ColorLibrayFragment) Lib.screen(main)).binding.ivBack);
        assertEquals(View.GONE, main.findViewById(R.id.sign_gift_iv).getVisibility()); // signed today
        Lib.open(main);
        AppRun.idle(1000);
        assertFalse(Lib.dialog() instanceof SignInRewardDialog);
    }
}
