/*
 * Builds parameter maps for game analytics events and sends them through Analytics.logEvent. Most
 * log methods start from buildEventParams, which adds the fixed game name and, when a level is
 * given, its id under mode_level. Each method then adds its own _duration or extra keys before
 * sending. logFail and logAppStart build their maps directly and substitute "1" when the game name
 * is empty.
 */
package app.game;

import android.text.TextUtils;

import com.sabe.tada.bean.MaterialEntity;

import java.util.HashMap;

import app.analytics.Analytics;

public class GameAnalytics {

    public static String getGameName() {
        return "szcoloring";
    }


    /**
     * Returns a new mutable map on every call, so callers can add keys freely. A null level yields
     * a map with game_name only.
     */
    public static HashMap<String, Object> buildEventParams(MaterialEntity levelInfo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        String gameName = getGameName();
        hashMap.put("game_name", gameName);
        if (levelInfo != null) {
            hashMap.put("mode_level", levelInfo.id);
        }
        return hashMap;
    }

    public static void logFail(MaterialEntity levelInfo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        String gameName = getGameName();
        if (levelInfo != null) {
            hashMap.put("mode_level", levelInfo.id);
        }
        hashMap.put("game_name", TextUtils.isEmpty(gameName) ? "1" : gameName);

        Analytics.logEvent("game_fail", hashMap);
    }

    /**
     * The duration is sent unchanged, unlike logLoadOver and logLoadFail, which divide it by 1000.
     */
    public static void logComplete(MaterialEntity levelInfo, int duration) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", duration);

        Analytics.logEvent("game_complete", hashMap);
    }

    public static void logGaming(MaterialEntity levelInfo, int duration) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", duration);

        Analytics.logEvent("level_gaming", hashMap);
    }

    /**
     * Integer division truncates, so 2500 becomes 2 and any value below 1000 becomes 0.
     */
    public static void logLoadOver(MaterialEntity levelInfo, int duration) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", duration / 1000);

        Analytics.logEvent("game_loadover", hashMap);
    }

    /**
     * _duration is always 0 for this event.
     */
    public static void logContinue(MaterialEntity levelInfo) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", 0);

        Analytics.logEvent("game_continue", hashMap);
    }

    /**
     * _duration is fixed at 0. The duration argument is sent as mode_level_progress instead.
     */
    public static void logProgress(MaterialEntity levelInfo, int duration) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", 0);
        hashMap.put("mode_level_progress", duration);

        Analytics.logEvent("game_progress", hashMap);
    }

    /**
     * _case is always "unzip fail", whatever caused the failure. The duration is divided by 1000
     * with truncation, as in logLoadOver.
     */
    public static void logLoadFail(MaterialEntity levelInfo, int duration) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        hashMap.put("_duration", duration / 1000);
        hashMap.put("_case", "unzip fail");

        Analytics.logEvent("game_loadfail", hashMap);
    }

    public static void logLoadStart(MaterialEntity levelInfo) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        Analytics.logEvent("game_loadstart", hashMap);
    }

    public static void logStart(MaterialEntity levelInfo) {
        HashMap<String, Object> hashMap = buildEventParams(levelInfo);
        Analytics.logEvent("game_start", hashMap);
    }

    /**
     * Carries no level, so the map holds only game_name.
     */
    public static void logAppStart() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String gameName = getGameName();
        hashMap.put("game_name", TextUtils.isEmpty(gameName) ? "1" : gameName);

        Analytics.logEvent("start", hashMap);
    }
}
