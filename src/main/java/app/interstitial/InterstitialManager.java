/*
 * Keeps at most one loaded interstitial from the Google Mobile Ads SDK in a process-wide
 * singleton. loadAd requests one unless ads are removed, a load is running, an ad is waiting, or
 * remote config gives no unit id. showNow hands the waiting ad to the current activity and drops
 * the reference, so each ad is shown once. A new load starts after the ad is dismissed or fails to
 * show. The showOnLoad flag lets a load that finishes later display its ad immediately.
 */
package app.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;
import com.model.base.manager.AdEventManager;

import java.util.HashMap;

import app.ads3.AdFreeState;
import app.adtoggle.AdToggles;
import app.adtoggle.AnalyticsTracker;
import app.remoteconfig.RemoteConfig;
import app.task.Logger;

/**
 * AdMob interstitial: the start-up one, then one per game placement
 */
public class InterstitialManager {
    private static final String TAG = "App-AD-AdmobInter";
    public static final InterstitialManager instance = new InterstitialManager();
    public InterstitialAd interstitialAd;
    /**
     * Blocks parallel load requests; both load callbacks reset it.
     */
    public boolean loading = false;
    public boolean showOnLoad = false;

    public static InterstitialManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // Set before trying, so an ad that arrives later from a new or running load is shown on
        // arrival; showNow uses BaseApp's current activity.
        showOnLoad = true;
        if (!showNow()) {
            loadAd("start");
        }
    }

    public boolean showWithIds(String format, String placement) {
        AnalyticsTracker.logShowOpportunity(format, placement, false, new HashMap<>());
        if (showNow()) {
            AnalyticsTracker.logShowSuccess(format, placement, false, new HashMap<>());
            return true;
        }
        // Failure only starts a load; the ad is not shown on arrival unless showOnLoad was already
        // set.
        AnalyticsTracker.logShowFailed(format, placement, false, new HashMap<>());
        loadAd(placement);
        return false;
    }

    public boolean showNow() {
        Activity activity = BaseApp.getActivity();
        // Shows only when an ad is loaded, an activity is current, ads are not removed and the
        // interstitial toggle is on.
        if (interstitialAd == null || activity == null || AdFreeState.adsRemoved || !AdToggles.isEnabled(AdFormat.INTER)) {
            return false;
        }
        showOnLoad = false;
        InterstitialAd ad = interstitialAd;
        // Cleared before show, so no later call can present the same ad; true means show was
        // requested, not that it appeared.
        interstitialAd = null;
        ad.show(activity);
        return true;
    }

    public void loadAd(String from) {
        String adUnitId = RemoteConfig.getString("inter_unit_id");
        // Also skipped when the unit id from remote config is empty; from is only used for the
        // analytics event.
        if (AdFreeState.adsRemoved || loading || interstitialAd != null || adUnitId.isEmpty()) {
            return;
        }
        loading = true;
        InterstitialAd.load(BaseApp.app(), adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.logInfo(TAG, "inter ad loaded");
                loading = false;
                interstitialAd = ad;
                ad.setOnPaidEventListener(value -> reportRevenue("INTER", ad.getAdUnitId(), ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName(), value));
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Each finished or failed show starts the next load, so another ad becomes
                        // ready.
                        loadAd("show_success");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadAd("show_failed");
                    }
                });
                // Shows at once when show() asked before the ad was ready.
                if (showOnLoad) {
                    showNow();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.logInfo(TAG, "inter ad load failed " + error);
                loading = false;
                // Clearing the flag keeps a later, unrelated load from showing its ad on arrival.
                showOnLoad = false;
            }
        });
        // Logged when the request is sent, before its result is known.
        AnalyticsTracker.logEvent("inter_load", from);
    }

    public static void reportRevenue(String format, String adUnitId, String adSource, AdValue value) {
        // Precise values map to 3 and any other precision to 0. Micros are divided by one million,
        // so 12500 micros becomes 0.0125 in the ad's currency.
        int precisionType = value.getPrecisionType() == AdValue.PrecisionType.PRECISE ? 3 : 0;
        AdEventManager.getInstance().trackAdRevenue("ADMOB", adSource, format, adUnitId, value.getValueMicros() / 1000000d, value.getCurrencyCode(), "ADMOB", precisionType, "");
    }
}
