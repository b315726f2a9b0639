/*
 * Fronts the ad and pay services registered in ServiceCache and looks each one up again on every
 * call. Each wrapper checks for a missing service and falls back to a fixed answer instead of
 * failing, so callers waiting on a callback still get one.
 */
package app.sdk;

import android.app.Activity;

import app.ads.AdProvider;
import app.ads.SdkBridge;
import app.lifecycle.ServiceCache;
import app.listener.AdCallback;
import app.pay.ConfigCallback;
import app.pay.InfoCallback;

/**
 * ad and pay SDK facade over the registered AdProvider / SdkBridge
 */
public class Analytics {

    public static AdProvider ads() {
        return ServiceCache.getInstance().getService(AdProvider.class);
    }

    public static SdkBridge pay() {
        return ServiceCache.getInstance().getService(SdkBridge.class);
    }

    public static boolean isAdLoaded() {
        // True only when a provider exists and reports a type above 0.
        return ads() != null && ads().getType() > 0;
    }

    public static void setMuted(boolean top) {
        if (ads() != null) ads().setMuted(top);
    }

    public static void showAd(Activity activity, String placement, String action) {
        if (ads() != null) ads().showWithIds(activity, placement, action);
    }

    public static void playAd(Activity activity, String adId, int times, AdCallback callback) {
        if (ads() != null) {
            ads().requestReward(activity, adId, times, callback);
        } else {
            // Without an ad provider the callback gets 2, the same code VideoAdManager reports
            // when no video is ready.
            callback.onResult(2);
        }
    }

    public static void release() {
        if (ads() != null) ads().release();
    }

    public static void pay(String productId, ConfigCallback callback) {
        if (pay() != null) {
            pay().fetchConfig(productId, callback);
        } else {
            callback.onFailure("pay error", "no pay service");
        }
    }

    public static void querySubscription(String id, InfoCallback callback) {
        if (pay() != null) {
            pay().getInfo(id, callback);
        } else {
            // With no pay service the result is status 0, which InfoCallback documents as none,
            // with a null order id and expiry.
            callback.onResult(id, null, 0, null);
        }
    }

    public static String getSubscription(String sku) {
        return pay() != null ? pay().getParam(sku) : null;
    }
}
