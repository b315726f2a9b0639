/*
 * Builds event parameter maps and forwards them to app.analytics.Analytics. Every map starts from
 * params, which copies any Map passed as extra and then adds the shared gameName. The map-based
 * log methods add their own keys on top, so those keys override same-named entries in extra. The
 * event-specific wrappers only choose the event name and fill in defaults.
 */
package app.stats;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;

/**
 * 统计打点：广告、支付、下载、道具
 */
public class DownloadStats {

    /**
     * Static and shared by all events; it stays an empty string until something assigns it.
     */
    public static String gameName = "";

    public static HashMap<String, Object> params(Object extra) {
        HashMap<String, Object> params = new HashMap<>();
        // A non-Map extra, including null, adds nothing. Keys become strings, so extra {1: "a",
        // "game_name": "x"} yields {"1": "a", "game_name": gameName}.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extra).entrySet()) {
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        params.put("game_name", gameName);
        return params;
    }

    public static void recordGamingTime(Object extra, int seconds) {
        HashMap<String, Object> params = params(extra);
        // Added after params, so a _duration key in extra is overwritten.
        params.put("_duration", seconds);
        Analytics.logEvent("gaming_time", params);
    }

    public static void logAd(String event, String id, String status, String action, HashMap<String, Object> extra) {
        HashMap<String, Object> params = params(extra);
        params.put("ad_id", id);
        params.put("action", action);
        // Status is sent only when it is given; the request, show and success wrappers pass null.
        if (status != null) {
            params.put("status", status);
        }
        Analytics.logEvent(event, params);
    }

    public static void onAdRequest(String id, String action, HashMap<String, Object> extra) {
        logAd("ad_request", id, null, action, extra);
    }

    public static void onAdShow(String id, String action, HashMap<String, Object> extra) {
        logAd("ad_show", id, null, action, extra);
    }

    public static void onAdSuccess(String id, String action, HashMap<String, Object> extra) {
        logAd("ad_success", id, null, action, extra);
    }

    public static void onAdFailed(String id, String status, String action, HashMap<String, Object> extra) {
        logAd("ad_fail", id, status, action, extra);
    }

    public static void onPayStart(String productId) {
        // Pay events do not go through params, so gameName is not added here.
        Analytics.logEvent("pay_start", "product_id", productId);
    }

    public static void onPaySuccess(String productId) {
        Analytics.logEvent("pay_success", "product_id", productId);
    }

    public static void onPayFail(String productId) {
        Analytics.logEvent("pay_fail", "product_id", productId);
    }

    public static void logDownload(String event, Object extra, String key, int seconds, String msg) {
        HashMap<String, Object> params = params(extra);
        params.put("key", key);
        params.put("_duration", seconds);
        // Only failures pass a message. Start sends duration 0, and success passes its elapsed
        // seconds.
        if (msg != null) {
            params.put("_case", msg);
        }
        Analytics.logEvent(event, params);
    }

    public static void onDownloadStart(Object extra, String key) {
        logDownload("download_start", extra, key, 0, null);
    }

    public static void onDownloadSuccess(Object extra, String key, int seconds) {
        logDownload("download_success", extra, key, seconds, null);
    }

    public static void onDownloadFail(Object extra, String key, int seconds, String msg) {
        logDownload("download_fail", extra, key, seconds, msg);
    }

    public static void logItem(String event, int itemId, int count, int total, String source, Object extra) {
        HashMap<String, Object> params = params(extra);
        params.put("item_id", itemId);
        params.put("count", count);
        params.put("total", total);
        // The same four keys go out for get, use and refund events; only the event name differs
        // between report, reportUse and reportRefund.
        params.put("source", source);
        Analytics.logEvent(event, params);
    }

    public static void report(int itemId, int count, int total, String source, Object extra) {
        logItem("item_get", itemId, count, total, source, extra);
    }

    public static void reportUse(int itemId, int count, int total, String source, Object extra) {
        logItem("item_use", itemId, count, total, source, extra);
    }

    public static void reportRefund(int itemId, int count, int total, String source, Object extra) {
        logItem("item_refund", itemId, count, total, source, extra);
    }

    public static void logEvent(String name, String value) {
        // Passes a plain name and value straight through, without going through params.
        Analytics.logEvent(name, value);
    }
}
