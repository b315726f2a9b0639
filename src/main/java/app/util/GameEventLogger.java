/*
 * Builds analytics event maps that share a common base: game name, a fixed mode "color", and the
 * picture id when a picture is given. Each method adds its own fields and passes the map to
 * Analytics.logEvent, or to DownloadStats.report for statistics. Every call builds a new HashMap,
 * so events never share a parameter map.
 */
package app.util;

import com.sabe.tada.bean.MaterialEntity;

import app.analytics.Analytics;
import app.stats.DownloadStats;

import java.util.HashMap;

/**
 * 游戏事件上报
 */
public class GameEventLogger {


    /**
     * Leaves out mode_level when picture is null. The returned map is mutable so callers can add
     * event-specific fields.
     */
    public static HashMap<String, Object> buildEventParams(MaterialEntity picture) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("game_name", DownloadStats.gameName);
        event.put("mode_name", "color");

        if (picture != null) {
            event.put("mode_level", picture.id);
        }
        return event;
    }


    public static void logGameComplete(MaterialEntity picture, int duration) {
        HashMap<String, Object> event = buildEventParams(picture);
        // The duration is passed unscaled here and in logLevelGaming, while the load events divide
        // it by 1000.
        event.put("_duration", duration);
        Analytics.logEvent("game_complete", event);
    }

    public static void logGameContinue(MaterialEntity picture) {
        HashMap<String, Object> event = buildEventParams(picture);
        // Continue events always report a duration of zero.
        event.put("_duration", 0);
        Analytics.logEvent("game_continue", event);
    }


    public static void logGameLoadFail(MaterialEntity picture, int duration) {
        HashMap<String, Object> event = buildEventParams(picture);
        // Integer division by 1000 truncates toward zero, so 2500 becomes 2 and 999 becomes 0.
        event.put("_duration", duration / 1000);
        // The case value is fixed, so every failure reported through this method carries the same
        // label.
        event.put("_case", "unzip fail");
        Analytics.logEvent("game_loadfail", event);
    }

    public static void logGameLoadOver(MaterialEntity picture, int duration) {
        HashMap<String, Object> event = buildEventParams(picture);
        event.put("_duration", duration / 1000);
        Analytics.logEvent("game_loadover", event);
    }

    public static void logGameLoadStart(MaterialEntity picture) {
        HashMap<String, Object> event = buildEventParams(picture);
        Analytics.logEvent("game_loadstart", event);
    }

    public static void logGameStart(MaterialEntity picture) {
        HashMap<String, Object> event = buildEventParams(picture);
        Analytics.logEvent("game_start", event);
    }

    public static void logStatistic(MaterialEntity picture, int level, int cat1, int cat2, String adSource) {
        HashMap<String, Object> event = buildEventParams(picture);
        // Sends the base parameters to DownloadStats together with the level, the two category
        // numbers and the ad source, instead of to Analytics.
        DownloadStats.report(level, cat1, cat2, adSource, event);
    }

    public static void logLevelGaming(MaterialEntity picture, int duration) {
        HashMap<String, Object> event = buildEventParams(picture);
        event.put("_duration", duration);
        Analytics.logEvent("level_gaming", event);
    }

}
