/*
 * Wraps the ad SDK in `Analytics` behind one shared instance with an on/off switch, and reports
 * each ad play to `DownloadStats`. Every call except `release` does nothing, or returns false,
 * until `enable` has been called. `playAd` first records the request. If `adsBlocked` is set, it
 * reports success straight away. Otherwise it plays the loaded ad, records the outcome, and passes
 * the SDK status on to the caller's callback.
 */
package app.core;

import android.app.Activity;

import app.task.Logger;

import java.util.HashMap;

import app.listener.AdCallback;

import app.sdk.Analytics;

import app.stats.DownloadStats;

public class AdManager {

    public static boolean adsBlocked;

    public static AdManager instance;

    /**
     * Creates the shared instance lazily, taking the class lock only while the field is still
     * null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null)
                    instance = new AdManager();
            }
        }
        return instance;
    }

    public boolean enabled = false;

    /**
     * When `adsBlocked` is set this counts as ready without asking the SDK whether an ad has
     * loaded.
     */
    public boolean isReady() {
        if (!enabled)
            return false;
        return adsBlocked || Analytics.isAdLoaded();
    }

    public AdManager(){}

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public void setMuted(boolean muted){
        if (!enabled)
            return;
        Analytics.setMuted(muted);
    }

    /**
     * True means the request was handed to the SDK, not that an ad was shown; false only when
     * disabled.
     */
    public boolean showAd(Activity activity, String placement, String action) {
        if (!enabled)
            return false;
        Analytics.showAd(activity, placement, action);
        return true;
    }

    public void playAdWithId(Activity activity, String id, String action, AdCallback callback) {
        playAd(activity, id,action, null,callback);
    }

    public void playAdWithPlacement(Activity activity, String id, AdCallback callback) {
        playAd(activity, id,null, null, callback);
    }

    public void playAd(Activity activity, String adId,String action,  HashMap<String,Object> params, AdCallback callback) {
        if (!enabled)
            return;

        // Counted before the blocked and readiness checks, so every enabled call is recorded,
        // including ones that end blocked or not ready.
        DownloadStats.onAdRequest(adId,action,params);

        // Blocked mode reports status 1 (success) without contacting the SDK.
        if (adsBlocked) {
            if (callback!=null)
                callback.onResult(1);
            return;
        }

        // Here `adsBlocked` is false, so this reduces to whether the SDK reports an ad as loaded.
        if (isReady()) {
            DownloadStats.onAdShow(adId,action,params);
            Analytics.playAd(activity, adId, 0, new AdCallback() {
                @Override
                public void onResult(int status) {
                    Logger.logDebug("AD","playStatus:"+status);

                    // Statuses 2 and 0 are both recorded as failures with the status number as the
                    // reason, and 1 as a success; any other value is only logged and forwarded.
                    if (status==2){
                        DownloadStats.onAdFailed(adId,""+status,action,params);
                    }else if (status==1){
                        DownloadStats.onAdSuccess(adId,action,params);
                    }else if (status==0){
                        DownloadStats.onAdFailed(adId,""+status,action,params);
                    }

                    if (callback!=null)
                        callback.onResult(status);
                }
            });
        }else {
            // Not ready reports status 2, the same code a failed play gives, but without recording
            // a failure.
            if (callback!=null)
                callback.onResult(2);
        }
    }

    public void release() {
        Analytics.release();
    }
}
