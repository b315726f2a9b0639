/*
 * Writes the no-ads flag to PrefsStore before the app starts. It then checks that start-up loads
 * no open, interstitial or banner ad and draws no AdView, while the rewarded video still loads at
 * init. Ready interstitial and app-open ads are then injected, to show that having an ad in hand
 * still does not lead to showing it.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.interstitial.InterstitialManager;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.module.google.ad.admob.open.AdmobOpenAdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.TestDevice;

/** After the no-ads purchase (stored by AdManager.release, see RemoveAdsPurchaseTest) the next start shows no ads but rewarded ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class NoAdsTest {

    @Test
    public void removedAdsStayRemoved() throws Exception {
        // Set before Ads.start so that start-up reads the purchase.
        PrefsStore.getInstance().putBoolean("is_removed_ads", true);
        MainActivity main = Ads.start(splash -> { });
        assertFalse(AdGateTest.hasAdView(main.getWindow().getDecorView()));
        for (String load : new String[] {"open_load", "inter_load", "banner_load"}) {
            assertTrue(load, Ads.events(load).isEmpty());
        }
        assertTrue(Ads.places("video_load").contains("init"));

        // ads AdMob had ready are not shown: the interstitial on opening an album, the app-open ad on return
        List<Activity> shown = new ArrayList<>();
        InterstitialManager.getInstance().interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                // No call to super: show only records the call, so any attempt to show appears in
                // the list.
                shown.add(activity);
            }
        };
        AdmobOpenAdManager.getInstance().appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shown.add(activity);
            }
        };
        // Set to the current time, as the open ad's load callback would set it.
        AdmobOpenAdManager.getInstance().lastLoadTime = new java.util.Date().getTime();
        Ads.tap(main.findViewById(R.id.iv_free_color));
        AppRun.idle(1000);
        Ads.tap(((RecyclerView) main.findViewById(R.id.rv_category)).getChildAt(0));
        Ads.leaveAndReturn(1000);
        // Neither the album tap nor the return to the foreground reached either show method.
        assertTrue(shown.isEmpty());
    }
}
