/*
 * Keeps at most one loaded AdMob rewarded ad in a singleton and serves reward requests from it,
 * falling back to app.ad.VideoAdManager when none is loaded. requestReward takes the ad out of the
 * field before showing it. Every show outcome reports through finish and starts the next load.
 * loadAd refuses to start while a load is in flight or an ad is already held.
 */
package app.video;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.model.base.BaseApp;

import app.adtoggle.AnalyticsTracker;
import app.interstitial.InterstitialManager;
import app.listener.AdCallback;
import app.remoteconfig.RemoteConfig;
import app.task.Logger;

/**
 * AdMob rewarded video; the server API video when AdMob has none ready
 */
public class VideoAdManager {
    private static final String TAG = "App-AD-AdmobVideo";
    public static final VideoAdManager instance = new VideoAdManager();
    public RewardedAd rewardedAd;
    public boolean loading = false;
    public boolean rewarded = false;
    public AdCallback callback;

    public static VideoAdManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // The activity is not used; this only starts a load tagged init.
        loadAd("init");
    }

    public void showApi(Activity activity) {
        app.ad.VideoAdManager.getInstance().init(activity);
    }

    public int getType() {
        // 1 means an AdMob ad is held, 2 means the fallback is ready, and 0 means neither.
        if (rewardedAd != null) {
            return 1;
        }
        return app.ad.VideoAdManager.getInstance().adReady ? 2 : 0;
    }

    public void requestReward(String adName, AdCallback callback) {
        Activity activity = BaseApp.getActivity();
        if (rewardedAd != null && activity != null) {
            this.callback = callback;
            rewarded = false;
            RewardedAd ad = rewardedAd;
            // Clearing the field before the show lets loadAd fetch a replacement and keeps the
            // same ad from being shown twice.
            rewardedAd = null;
            ad.setOnPaidEventListener(value -> InterstitialManager.reportRevenue("VIDEO", ad.getAdUnitId(), ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName(), value));
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The reward listener below sets rewarded when a reward is earned, so at
                    // dismissal the result is 1 if earned and 0 otherwise.
                    finish(rewarded ? 1 : 0);
                    loadAd("show_success");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    finish(0);
                    loadAd("show_failed");
                }
            });
            ad.show(activity, item -> rewarded = true);
        } else if (app.ad.VideoAdManager.getInstance().adReady) {
            app.ad.VideoAdManager.getInstance().showVideo(adName, callback);
        } else {
            // 2 reports that no video was ready, and a load is then started for the next request.
            callback.onResult(2);
            loadAd("not_ready");
        }
    }

    public void finish(int result) {
        if (callback != null) {
            callback.onResult(result);
            // Cleared after use, so a second finish call for the same show delivers nothing.
            callback = null;
        }
    }

    public void loadAd(String from) {
        String adUnitId = RemoteConfig.getString("video_unit_id");
        // Returns early without logging, so video_load is recorded only for loads that actually
        // start.
        if (loading || rewardedAd != null || adUnitId.isEmpty()) {
            return;
        }
        loading = true;
        RewardedAd.load(BaseApp.app(), adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Logger.logInfo(TAG, "video ad loaded");
                loading = false;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.logInfo(TAG, "video ad load failed " + error);
                loading = false;
            }
        });
        AnalyticsTracker.logEvent("video_load", from);
    }
}
