/*
 * Runs one end-to-end pass over the ad facade in Robolectric. After Ads.start, a stubbed AdMob
 * rewarded ad is placed in VideoAdManager and the home page's coin offer is tapped. The test then
 * checks the reward dialog, the diamond count and the revenue event made by the paid listener.
 * Later stages cover revenue accumulation under online switches, the fallback to the server's API
 * video, and the interstitial on opening an album. The stages depend on order, because diamonds,
 * stored preferences and recorded events carry over from one stage to the next.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.DiamondWallet;
import app.dialog.CoinRewardDialog;
import app.dialog.DiamondRewardDialog;
import app.interstitial.InterstitialManager;
import app.task.PrefsStore;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.module.ad_api.ui.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;
import testsupport.TestDevice;

/** The game's ads through the facade (AdManager → app.sdk.Analytics → AdProvider): rewarded results reach the home page's
 * coin offer; the interstitial on opening an album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDevice.class)
public class AdFacadeTest {

    @Test
    public void rewardedAndInterstitial() throws Exception {
        MainActivity main = Ads.start(splash -> { });
        // Baseline balance; each later diamond check is relative to it.
        int diamonds = DiamondWallet.getInstance().getDiamondCount();

        // an AdMob rewarded ad is ready: watched → reward (daily offer x2 = 20 diamonds); its paid value goes to the server
        List<Activity> shown = new ArrayList<>();
        // One-element array so the anonymous ad can hand out the listener; the test later fires
        // paid events through it directly.
        OnPaidEventListener[] paid = new OnPaidEventListener[1];
        RewardedAd ad = new RewardedAd() {
            @Override
            public void setOnPaidEventListener(OnPaidEventListener listener) {
                paid[0] = listener;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                shown.add(activity);
                // Calling super keeps the library's show behaviour, so the reward path still runs
                // while the activity is recorded.
                super.show(activity, listener);
            }
        };
        ad.adUnitId = "ca-app-pub-3940256099942544/5224354917";
        ad.responseInfo = new ResponseInfo(new AdapterResponseInfo("AdMob Network"));
        app.video.VideoAdManager.getInstance().rewardedAd = ad; // a filled ad, as its load callback keeps it
        Ads.tap(coinOffer().findViewById(R.id.tv_get_use_reward));
        // Exactly one show, on MainActivity.
        assertEquals(List.of(main), shown);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondRewardDialog);
        assertEquals(diamonds + 20, DiamondWallet.getInstance().getDiamondCount());
        paid[0].onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", 2500));
        JSONObject revenue = Ads.events("ads_revenue").get(0).getJSONObject("properties");
        // 2500 micros of USD gives 0.0025, so the reported revenue is the micro value divided by
        // one million.
        assertEquals(0.0025, revenue.getDouble("revenue"), 1e-9);
        assertEquals("VIDEO", revenue.getString("adzCode"));
        // The PRECISE precision type is recorded as 3.
        assertEquals(3, revenue.getInt("precision_type"));
        // our server's switch off, AppsFlyer's on (none registered): no upload; the value adds up and 0.01 is passed on once
        Ads.online("openevent_ad_imp_ourserver", "0", "openevent_ad_imp_af", "1");
        paid[0].onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", 6000));
        // 6000 micros is 0.006, below 0.01, so the value is only kept in event_curAccAdValue.
        assertEquals(0.006, PrefsStore.getInstance().getFloat("event_curAccAdValue", 0), 1e-6);
        paid[0].onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", 6000));
        // 0.006 + 0.006 = 0.012 crosses 0.01, so 0.01 is passed on once and the remaining 0.002
        // stays stored.
        assertEquals(0.002, PrefsStore.getInstance().getFloat("event_curAccAdValue", 0), 1e-6);
        // Still only the first ads_revenue event, because the own-server switch is now 0.
        assertEquals(1, Ads.events("ads_revenue").size());

        // no AdMob ad (no fill): the server's API video plays in VideoActivity; closed early → no reward, to the end → reward
        ShadowDialog.getLatestDialog().dismiss();
        // Pausing, resuming and idling brings the coin offer back, which coinOffer then asserts.
        Ads.main.pause().resume();
        AppRun.idle(1000);
        Dialog offer = coinOffer();
        Ads.tap(offer.findViewById(R.id.tv_get_use_reward));
        // Closing VideoActivity early must leave the offer open and the balance unchanged.
        watchApiVideo(main, false);
        assertTrue(offer.isShowing());
        assertEquals(diamonds + 20, DiamondWallet.getInstance().getDiamondCount());
        Ads.tap(offer.findViewById(R.id.tv_get_use_reward));
        watchApiVideo(main, true);
        // Watching to the end pays 20 more and shows "+20" in the reward dialog.
        assertEquals("+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_diamond)).getText().toString());
        assertEquals(diamonds + 40, DiamondWallet.getInstance().getDiamondCount());

        // interstitial on opening an album: shown when AdMob has one ready, else AdMob is asked for the next
        List<Activity> inter = new ArrayList<>();
        // With a ready interstitial, the first album tap shows it; the second tap finds none, and
        // AdMob is asked for the next.
        InterstitialManager.getInstance().interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                inter.add(activity);
                super.show(activity);
            }
        };
        ShadowDialog.getLatestDialog().dismiss();
        Ads.tap(main.findViewById(R.id.iv_free_color));
        AppRun.idle(1000);
        Ads.tap(((RecyclerView) main.findViewById(R.id.rv_category)).getChildAt(0));
        assertEquals(List.of(main), inter);
        AppRun.nav(main).navigateUp();
        AppRun.idle(1000);
        Ads.tap(((RecyclerView) main.findViewById(R.id.rv_category)).getChildAt(1));
        // The second album open shows nothing, so the count stays at one.
        assertEquals(1, inter.size());
        // Both album opens count as chances: one succeeded, one failed for lack of a ready ad, and
        // a load was requested for the same place.
        assertEquals(List.of("jumpAlbum", "jumpAlbum"), Ads.places("ad_show_chance"));
        assertEquals(List.of("jumpAlbum"), Ads.places("ad_show_success"));
        assertEquals(List.of("jumpAlbum"), Ads.places("ad_show_fail"));
        assertTrue(Ads.places("inter_load").contains("jumpAlbum"));
    }

    /**
     * Asserts that the newest dialog is the coin offer and still showing, then returns it for
     * taps; AdGateTest uses it as well.
     */
    static Dialog coinOffer() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CoinRewardDialog && d.isShowing());
        return d;
    }

    static void watchApiVideo(MainActivity main, boolean toTheEnd) {
        // Takes the activity-for-result intent that the rewarded tap started, so each call sees
        // the next launch.
        Intent it = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), it.getComponent().getClassName());
        // The video must already be downloaded to a non-empty file.
        assertTrue(new File(it.getStringExtra("videoPath")).length() > 0);
        assertTrue(List.of("Puzzle Land", "Dress Up Party").contains(it.getStringExtra("title")));
        // setup drives VideoActivity through create, start and resume, so its VideoView exists.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, it).setup();
        // Expects the VideoView to be the first child of the content frame.
        VideoView view = (VideoView) ((ViewGroup) video.get().findViewById(android.R.id.content)).getChildAt(0);
        if (toTheEnd) {
            // Calling the completion listener plays the video to its end; finishing the activity
            // closes it early.
            shadowOf(view).getOnCompletionListener().onCompletion(null);
        } else {
            video.get().finish();
        }
        // Tearing the activity down and idling lets the app handle the result before the caller
        // asserts.
        video.pause().stop().destroy();
        AppRun.idle(300);
    }
}
