/*
 * Static entry point for statistics, online parameters and main-thread work. Events go to the
 * AdBridge looked up in ServiceCache on each call, and they are dropped when none is registered.
 * initialize hands that bridge the application context and mainHandler, then marks the class
 * initialized. The switches read online values through ConfigReader with "0" defaults, so an
 * absent value means off. The other helpers open the rating, share, privacy and user-agreement
 * screens.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

import app.ads.ActivityAdListener;
import app.ads.AdBridge;
import app.device.StatisticHelper;
import app.lifecycle.ServiceCache;
import app.task.ConfigReader;
import app.task.Logger;
import app.task.ServiceBridge;
import privacy.PrivacyHelper;

/**
 * statistics SDK + online params + main thread
 */
public class Analytics {

    /**
     * Bound to the main looper, so runOnUiThread work runs on the UI thread; after initialize, the
     * bridge's delayed work runs there too.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initialize even when no bridge is registered.
     */
    public static boolean initialized;

    public static AdBridge bridge() {
        return ServiceCache.getInstance().getService(AdBridge.class);
    }

    public static void logEvent(String name) {
        logEvent(name, new HashMap<String, Object>());
    }

    public static void logEvent(String name, String action) {
        logEvent(name, "action", action);
    }

    public static void logEvent(String name, String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        logEvent(name, params);
    }

    public static void logEvent(String name, Map<String, ?> params) {
        AdBridge bridge = bridge();
        if (bridge != null) {
            // The params are copied into a HashMap<String, Object> because trackEvent takes that
            // type, and a wildcard map cannot be passed directly.
            bridge.trackEvent(name, new HashMap<String, Object>(params));
        }
    }

    public static void logPage(String page) {
        logEvent("page_show", "ui_name", page);
    }

    public static void logDialogShow(String dialog) {
        logEvent("view_show", "ui_name", dialog);
    }

    public static void logClick(String page, String button) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ui_name", page);
        params.put("content", button);
        logEvent("view_click", params);
    }

    public static void logPurchase() {
        // Sent as pay_remove_ads with action success.
        logEvent("pay_remove_ads", "success");
    }

    public static String getString(Context context, String key, String def) {
        return ConfigReader.getOnlineConfig(context, key, def);
    }

    public static boolean isEnabled() {
        AdBridge bridge = bridge();
        return bridge != null && bridge.isEnabled();
    }

    public static boolean isAdEnabled() {
        // The ad and review switches both default to "0", so only an explicit "1" turns them on.
        return "1".equals(getString(BaseApp.app(), "isShowAd", "0"));
    }

    public static boolean isReviewMode() {
        return "1".equals(getString(BaseApp.app(), "isReview", "0"));
    }

    public static boolean isDebug() {
        return Logger.isDebugEnabled();
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize() {
        AdBridge bridge = bridge();
        if (bridge != null) {
            bridge.attach(BaseApp.app(), mainHandler);
        }
        initialized = true;
    }

    public static String getDbtId() {
        // Empty when StatisticHelper has no config yet.
        return StatisticHelper.config != null ? StatisticHelper.config.getAppId() : "";
    }

    public static String encrypt(String json) {
        // Forwards the JSON text to ServiceBridge.getFromService, the same path AdParamsUtil uses
        // for ad requests.
        return ServiceBridge.getFromService(json);
    }

    public static void openRating(Activity activity) {
        // The rating screen is delegated to the registered ActivityAdListener; if none is
        // registered, nothing happens.
        ActivityAdListener review = ServiceCache.getInstance().getService(ActivityAdListener.class);
        if (review != null) {
            review.onActivityReady(activity);
        }
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-activity context such as the
        // application.
        context.startActivity(Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openPrivacy(Activity activity) {
        // A new PrivacyHelper is created for each call; no instance is kept.
        new PrivacyHelper().openPrivacyPolicy(activity);
    }

    public static void openUserAgreement(Activity activity) {
        new PrivacyHelper().openTermsOfService(activity);
    }
}
