/*
 * Tracks foreground usage time and install-day milestones, reporting each milestone once through
 * AdEventManager. init creates a main-looper Handler, loads the threshold lists from a bundled
 * JSON file, checks the install-day milestone, and hooks foreground and background changes. While
 * in the foreground, timerRunnable adds 20 seconds to a persisted total every 20 seconds; going to
 * the background adds the time since the last tick and stops the timer. Each addition turns the
 * total into whole minutes and, if that value is in userTimeList and not yet flagged in
 * PrefsStore, reports its 1-based position. init must run before startTiming or stopTiming, which
 * use handler.
 */
package com.model.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import app.task.ActivityLifecycleManager;
import app.task.ConfigUtil;
import app.task.LaunchStats;
import app.task.Logger;
import app.task.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import callback.AppStateCallback;

/**
 * 用户使用时长获取
 */
public class UserTimeManager {
    public static UserTimeManager instance;
    public Handler handler;
    /**
     * Each tick reports a full interval and then reschedules itself.
     */
    public final Runnable timerRunnable;
    /**
     * 20 seconds in milliseconds; each tick reports 20000 / 1000 = 20 seconds.
     */
    public final int intervalMillis = 20 * 1000; // 20 / 60 1/3分钟
    /**
     * Reset at start and after each tick, so stopTiming counts only the part not yet reported,
     * e.g. 7 seconds if backgrounded 7 seconds after a tick.
     */
    public long startTime;
    public boolean isPaused = false;

    // 拉活 用户下载几日上报 正序
    public final List<Integer> launchDayList = new ArrayList<>();
    // 用户使用时长 正序
    public final List<Integer> userTimeList = new ArrayList<>();

    public UserTimeManager() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick that runs after going to the background neither reports nor reschedules.
                if (isPaused) {
                    return;
                }
                // 报告用户使用时间数
                postUserTimeEvent(intervalMillis / 1000);
                startTime = System.currentTimeMillis();
                // 每20秒
                handler.postDelayed(this, intervalMillis);
            }
        };
    }

    /**
     * Lazily creates the single shared instance; the method lock and the inner lock both guard
     * creation.
     */
    public static synchronized UserTimeManager getInstance() {
        if (instance == null) {
            synchronized (UserTimeManager.class) {
                if (instance == null) {
                    instance = new UserTimeManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        startTime = System.currentTimeMillis();
        loadConfig(context);
        uploadUserDay(context);
        ActivityLifecycleManager.getInstance().addLifeCallback(new AppStateCallback() {
            @Override
            public void onForeground() {
                isPaused = false;
                startTiming();
            }

            @Override
            public void onBackground() {
                isPaused = true;
                stopTiming();
            }
        });
    }

   /**
    * Appends to both lists, so a second call would duplicate entries. userTimeList must be
    * ascending for findIndex. Failures are printed, and the lists stay as far as they were filled.
    */
   public final void  loadConfig(Context context) {
        try {
            String data = ConfigUtil.loadConfigFile(context, "comUserTimeConfig.json");
            Gson gson = new Gson();
            UserTimeConfig config = gson.fromJson(data, new TypeToken<UserTimeConfig>() {
            }.getType());

            // A missing userDayConfig makes addAll throw, which also leaves userTimeList unloaded.
            launchDayList.addAll(config.getUserDayConfig());
            userTimeList.addAll(config.getUserTimeConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void startTiming() {
        startTime = System.currentTimeMillis();
        handler.postDelayed(timerRunnable, intervalMillis);
    }

    public final void stopTiming() {
        // Time since the last tick or start; a zero or negative span adds nothing.
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 0) {
            postUserTimeEvent((int) (usedTime / 1000));
        }
        handler.removeCallbacks(timerRunnable);
    }

    public final void postUserTimeEvent(int time) {
        // The running total is kept in seconds across restarts.
        int newValue = PrefsStore.getInstance().getInt("user_time_total_duration", 0) + time;
        Logger.logDebug("UserTimeManager", "postUserTimeEvent totalDuration>" + newValue + "<.duration.>" + time);
        PrefsStore.getInstance().putInt("user_time_total_duration", newValue);
        // Example: a total of 185 seconds gives 3 minutes and the flag key af_user_time_3_key.
        int totalMinutes = (int) Math.floor(newValue / 60.0f);
        String afKey = String.format(Locale.ENGLISH, "af_user_time_%d_key", totalMinutes);//afKey用来做本地缓存key判断使用， 不用来上报 本地是否确认别的事件已经上报避免重复上报
        // The flag is only ever set for matched minutes, so only the exact minute reached after
        // each addition is checked.
        if (PrefsStore.getInstance().getBoolean(afKey, false)) {
            Logger.logDebug("UserTimeManager", "postUserTimeEvent have upload afKey>" + afKey + "<..totalMinutes..>" + totalMinutes);
            return;
        }
        // Example: with userTimeList [1, 5, 10], a total of 305 seconds gives 5 minutes, index 1,
        // and reportAdStatus(2).
        int index = findIndex(userTimeList, totalMinutes);
        Logger.logDebug("UserTimeManager", "postUserTimeEvent totalMinutes>" + totalMinutes + "<.animIndex.>" + index);
        if (index != -1) {
            // The name is only used in the log line below.
            String eventName = String.format(Locale.ENGLISH, "user_time_%d", (index + 1));//eventName用作事件上报名称;
            Logger.logDebug("UserTimeManager", "postUserTimeEvent success eventName>" + eventName);
            //记录唯一存储，确保不会重复上报
            PrefsStore.getInstance().putBoolean(afKey, true);
            AdEventManager.getInstance().reportAdStatus(index + 1);
        }
    }

    /**
     * Needs launchDayList filled, which init does by calling loadConfig first. The day count since
     * first launch is reported only when it is positive, listed, and not already flagged; the flag
     * is set after reporting.
     */
    public final void uploadUserDay(Context context) {
        if (context == null) {
            Logger.logDebug("UserTimeManager", "uploadUserDay context is null>");
            return;
        }

        int launchDays = LaunchStats.getInstance(context).
                getFirstTimeDays(context);//记录安装多少天数，没有上传的记录下

        if (launchDays <= 0) {
            Logger.logDebug("UserTimeManager", "uploadUserDay wrong launchDays>" + launchDays);
            return;
        }
        if (launchDayList.contains(launchDays)) {
            String afKey = String.format(Locale.ENGLISH, "af_user_day_%d_key", launchDays);//afKey用来做本地缓存key判断使用， 不用来上报 本地是否确认别的事件已经上报避免重复上报
            if (PrefsStore.getInstance().getBoolean(afKey, false)) {
                Logger.logDebug("UserTimeManager", "uploadUserDay have upload afKey>" + afKey + "<..launchDays..>" + launchDays);
                return;
            }
            String eventName = String.format(Locale.ENGLISH, "user_day_%d", launchDays);//eventName用作事件上报名称
            // 记录拉去活
            AdEventManager.getInstance().reportAdEvent(launchDays);
            //记录唯一存储，确保不会重复上报
            PrefsStore.getInstance().putBoolean(afKey, true);
            Logger.logDebug("UserTimeManager", "uploadUserDay success eventName>" + eventName);
        } else {
            Logger.logDebug("UserTimeManager", "uploadUserDay not contains>" + launchDays);
        }
    }

    /**
     * Binary search over the ascending list within the half-open range [low, size). The
     * comparisons unbox to int, so they compare values. Example: for [1, 5, 10] and 7, mid 1 holds
     * 5, so low becomes 2; mid 2 holds 10, so size becomes 2; the loop ends and the result is -1.
     */
    public final int findIndex(List<Integer> userTimeList, int value) {
        if (userTimeList == null || userTimeList.size() == 0) {
            return -1;
        }
        int size = userTimeList.size();
        int low = 0;
        while (low < size) {
            int mid = (size - low) / 2 + low;
            if (userTimeList.get(mid) == value) {
                return mid;
            } else if (userTimeList.get(mid) < value) {
                low = mid + 1;
            } else {
                size = mid;
            }
        }
        if (low != userTimeList.size() && userTimeList.get(low) == value) {
            return low;
        } else {
            return -1;
        }
    }

    @Keep
    public static class UserTimeConfig {
        List<Integer> userDayConfig;
        List<Integer> userTimeConfig;

        public List<Integer> getUserDayConfig() {
            return userDayConfig;
        }

        public List<Integer> getUserTimeConfig() {
            return userTimeConfig;
        }

        public void setUserDayConfig(List<Integer> userDayConfig) {
            this.userDayConfig = userDayConfig;
        }

        public void setUserTimeConfig(List<Integer> userTimeConfig) {
            this.userTimeConfig = userTimeConfig;
        }

        private UserTimeConfig() {
        }
    }
}
