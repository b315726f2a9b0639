package art.games.color.princess.coloring.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.FreeColorStore;
import app.dialog.RemoveAdsDialog;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The main activity's remove-ads offer after an ad that covered the app, and its play-time reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class RemoveAdsOfferTest {

    /** Library → first album: the app shows an interstitial ("jumpAlbum") and opens the album. */
    static void openAlbum(MainActivity main) {
        Home.tap(main.findViewById(R.id.iv_free_color));
        Home.until("albums", () -> main.findViewById(R.id.rv_category) != null
                && ((RecyclerView) main.findViewById(R.id.rv_category)).getChildCount() > 0);
        Home.tap(((RecyclerView) main.findViewById(R.id.rv_category)).getChildAt(0));
        assertEquals(R.id.albumDesFragment, AppRun.nav(main).getCurrentDestination().getId());
    }

    /** The app is away for a while (as under a full-screen ad) and comes back. */
    static void away(MainActivity main, long ms) {
        AppRun.pause(main);
        AppRun.idle(ms);
        AppRun.resume(main);
    }

    static boolean offered() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof RemoveAdsDialog && d.isShowing();
    }

    @Test
    public void removeAdsOfferAndPlayTime() {
        MainActivity main = AppRun.start();
        ShadowDialog.getLatestDialog().dismiss(); // the daily gift

        // play time on the main screen: a report each minute, and one when the app leaves the screen
        AppRun.idle(60000);
        Home.until("minute report", () -> Home.serverEvents("gaming_time").contains("\"game_name\":\"newZiyouTuse\""));
        away(main, 100);
        Home.until("pause report", () -> Home.serverEvents("gaming_time").split("\n").length == 2);

        // the interstitial did not cover the app (no fill): no offer when the user comes back later
        openAlbum(main);
        AppRun.idle(1500);
        away(main, 1000);
        assertFalse(offered());
        AppRun.nav(main).popBackStack(R.id.mainFragment, false);
        AppRun.idle(500);

        // a full-screen ad covered the app (AdMob's stand-in fills none, so the app is sent away for it): coming back,
        // the remove-ads offer, once only
        openAlbum(main);
        away(main, 1500);
        assertTrue(offered());
        assertTrue(FreeColorStore.getInstance().isNoAdsShown());
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.nav(main).popBackStack(R.id.mainFragment, false);
        AppRun.idle(500);
        openAlbum(main);
        away(main, 1500);
        assertFalse(offered());
    }
}
