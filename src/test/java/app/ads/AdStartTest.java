package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads3.AdFreeState;
import app.assets.UnlockHelper;
import app.lifecycle.ServiceCache;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.module.google.ad.admob.open.AdmobOpenAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.TestDevice;

/** Ad start with the config server's params (all ads on): start-up ads, banner, ad inspector, app-open ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class AdStartTest {

    @Test
    public void startUpAdsBannerInspectorAndOpenAd() throws Exception {
        Ads.online("openAdDuration", "2");
        MainActivity main = Ads.start(splash -> {
            AppRun.idle(300);
            for (int i = 0; i < 3; i++) splash.findViewById(R.id.bt_test).performClick();
        });
        AppRun.idle(10000);

        // banner at the bottom of MainActivity's root layout
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(banner instanceof FrameLayout && ((FrameLayout) banner).getChildAt(0) instanceof AdView);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.bottomToBottom);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, lp.topToTop);

        // each start-up ad asked AdMob (no fill); the open ad retried after 2, 4, 8 s
        assertTrue(Ads.places("inter_load").contains("start"));
        assertTrue(Ads.places("video_load").contains("init"));
        assertTrue(Ads.places("banner_load").contains("banner_show"));
        List<JSONObject> open = Ads.events("open_load");
        assertEquals("init", open.get(0).getJSONObject("properties").getString("place"));
        for (int i = 1; i <= 3; i++) {
            assertEquals("load_failed", open.get(i).getJSONObject("properties").getString("place"));
            assertEquals(1000L << i, open.get(i).getLong("_time") - open.get(i - 1).getLong("_time"), 150);
        }
        // the server's API video was fetched and downloaded
        assertTrue(new File(app.ad.VideoAdManager.getInstance().videoLoader.getVideoFilePath()).length() > 0);
        // 3 taps on the splash's hidden button: the ad inspector opens
        assertTrue(((AdFreeState) ServiceCache.getInstance().getService(AdProvider.class)).testAdScheduled);

        // app-open ad: none on the first start; on return to the foreground, not again within openAdDuration (2 s)
        assertTrue(Ads.events("ad_show_chance").isEmpty());
        List<Activity> shown = new ArrayList<>();
        AppOpenAd ad = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shown.add(activity);
                super.show(activity);
            }
        };
        AdmobOpenAdManager.getInstance().appOpenAd = ad; // a filled ad, as its load callback keeps it
        AdmobOpenAdManager.getInstance().lastLoadTime = new java.util.Date().getTime(); // the clock it loads by
        Ads.leaveAndReturn(1000);
        assertEquals(List.of(main), shown);
        Ads.leaveAndReturn(1000);
        assertEquals(1, shown.size());
        Thread.sleep(2000); // the app counts it in wall-clock time
        Ads.leaveAndReturn(1000);
        assertEquals(2, shown.size());
        // the no-ads purchase releases the ads (RemoveAdsDialog → UnlockHelper.preloadAd): no open ad any more
        UnlockHelper.getInstance().preloadAd();
        Thread.sleep(2000);
        Ads.leaveAndReturn(1000);
        assertEquals(2, shown.size());
        assertTrue(PrefsStore.getInstance().getBoolean("is_removed_ads", false));
    }
}
