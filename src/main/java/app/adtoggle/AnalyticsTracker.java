/*
 * Turns ad show stages into statistics events. Each public method passes a fixed event name to
 * log, which adds ad_format, place and open_ad to a copy of the caller's params. The events reach
 * Analytics.logEvent and from there the registered AdBridge. The four-argument logEvent sends
 * ad_show_request, while the two-argument one sends the given name with only place attached.
 */
package app.adtoggle;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;

/**
 * ad events to the statistics
 */
public class AnalyticsTracker {

    public static void logEvent(String name, String place) {
        Analytics.logEvent(name, "place", place);
    }

    public static void logEvent(String format, String place, boolean openAd, Map<String, Object> params) {
        log("ad_show_request", format, place, openAd, params);
    }

    public static void logShowOpportunity(String format, String place, boolean openAd, HashMap<String, Object> params) {
        log("ad_show_chance", format, place, openAd, params);
    }

    public static void logShowAttempt(String format, String place, boolean openAd, HashMap<String, Object> params) {
        log("ad_show_start", format, place, openAd, params);
    }

    public static void logShowSuccess(String format, String place, boolean openAd, HashMap<String, Object> params) {
        log("ad_show_success", format, place, openAd, params);
    }

    public static void logShowFailed(String format, String place, boolean openAd, HashMap<String, Object> params) {
        log("ad_show_fail", format, place, openAd, params);
    }

    public static void logShowFailReason(String reason) {
        Analytics.logEvent("ad_show_fail_reason", "reason", reason);
    }

    public static void log(String event, String format, String place, boolean openAd, Map<String, Object> params) {
        // Copying leaves the caller's map unchanged. Keys named ad_format, place or open_ad in
        // params are overwritten, and a null params map throws NullPointerException in the HashMap
        // constructor.
        HashMap<String, Object> map = new HashMap<>(params);
        map.put("ad_format", format);
        map.put("place", place);
        map.put("open_ad", openAd);
        Analytics.logEvent(event, map);
    }
}
