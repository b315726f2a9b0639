/*
 * Runs the daily sign-in reward flow. State is persisted through PrefsStore, and each value is
 * cached in a nullable field after its first read. Construction runs init, which calls
 * checkFirstLaunch to work out dayIndex, counted from the day after first launch, and resets
 * today's signed flag and show count when the calendar day has changed. The show and state checks
 * gate on the remote sign-in switch, dayIndex and those daily values. loadRewardsAsync parses the
 * reward asset on the thread pool and marks each reward's status before calling back on the UI
 * thread.
 */
package app.assets;

import android.text.TextUtils;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.dialog.SignInRewardDialog;
import app.task.JsonUtils;
import app.task.PrefsStore;
import app.task.ThreadPool;
import app.util.RemoteConfig;

import com.app.newziyou.aebn.RewardItem;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到工具类
 */
public class PlaybackController {
    public final String assetPath = "json/sigin_reward.json";
    public ArrayList<RewardItem> rewards;
    /**
     * Computed once and then kept for the life of this instance, even if the day rolls over.
     */
    public Integer dayIndex;
    public Integer signedDays;
    public Integer showTimes;
    public Boolean todaySigned;

    /**
     * Names of received rewards, each followed by "-", for example "a-b-".
     */
    public String signedNames;

    public static PlaybackController instance;

    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }
        return instance;
    }

    public PlaybackController() {
        init();
    }

    public Integer getDayIndex() {
        return dayIndex;
    }

    public int getSignedDays() {
        if (signedDays == null) {
            signedDays = PrefsStore.getInstance().getInt("SP_KEY_HAD_SIGINED_DAYS", 0);
        }
        return signedDays;
    }

    /**
     * Both arguments are epoch seconds, and calendar days are counted inclusively. The same day
     * gives 1, and day 10 to day 12 of one year gives 3. From 31 Dec to 1 Jan of the next year,
     * with a non-leap start year, the result is (365 - 365) + 1 + 1 = 2.
     */
    public static int daysBetween(long start, long end) {
        Calendar startDay = Calendar.getInstance();
        startDay.setTimeInMillis(start * 1000);

        Calendar endDay = Calendar.getInstance();
        endDay.setTimeInMillis(end * 1000);

        int startDayOfYear = startDay.get(Calendar.DAY_OF_YEAR);
        int endDayOfYear = endDay.get(Calendar.DAY_OF_YEAR);
        int startYear = startDay.get(Calendar.YEAR);
        int endYear = endDay.get(Calendar.YEAR);
        if (startYear == endYear) {
            return (endDayOfYear - startDayOfYear + 1);
        } else {
            int days = startDay.getActualMaximum(Calendar.DAY_OF_YEAR) - startDayOfYear;
            for (int i = 1; i < endYear - startYear; i++) { // startDay是否为闰年
                startDay.add(Calendar.YEAR, 1);
                days += startDay.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            return (days + endDayOfYear + 1);
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1 * 1000);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2 * 1000);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public String readRewardJson() {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), assetPath);
    }

    /**
     * Returns 3 when the feature is off, 1 when this resource was already received, 2 once
     * dayIndex reaches 7, and 3 otherwise.
     */
    public int getSignState(String name) {
        if (!RemoteConfig.isSigninFunctionOpen()) {
            return 3;
        }

        boolean recved = PlaybackController.getInstance().isResourceSigned(name);
        int index = PlaybackController.getInstance().getDayIndex();
        if (recved) {
            return 1; // 已领取
        } else if (index >= 7) {
            return 2;
        } else {
            return 3;
        }
    }

    public boolean isTodaySigned() {
        if (todaySigned == null) {
            todaySigned = PrefsStore.getInstance().getBoolean("SP_KEY_TODAY_HAD_SIGIN", false);
        }
        return todaySigned;
    }

    public int getShowTimes() {
        if (showTimes == null) {
            showTimes = PrefsStore.getInstance().getInt("SP_KEY_TODAY_HAD_SHOW_SIGIN_TIMES", 0);
        }
        return showTimes;
    }

    /**
     * Reloads from preferences only while the cache is empty. The match is a substring test on the
     * dash-joined names.
     */
    public boolean isResourceSigned(String resourceName) {
        if (TextUtils.isEmpty(signedNames)) {
            signedNames = PrefsStore.getInstance().getString("SP_KEY_GAD_SIGIN_GET_RESOUCE_NAMES", "");
        }
        return signedNames.contains(resourceName);
    }

    /**
     * Returns true when the previously recorded launch fell on the same calendar day as now;
     * otherwise it records now as the latest launch.
     */
    public final boolean checkFirstLaunch() {
        long currentTime = System.currentTimeMillis() / 1000;
        long launcherTime = PrefsStore.getInstance().getLong("launchTimeAndDay", 0);
        // On the very first run this stores now, but the local launcherTime stays 0. The same-day
        // test below is therefore false, and the first launch counts as a new day.
        if (launcherTime == 0) {
            PrefsStore.getInstance().putLong("launchTimeAndDay", currentTime);
        }

        long firstLaunchTime = PrefsStore.getInstance().getLong("userFirstLaunchTime_key", 0);
        if (firstLaunchTime == 0) {
            // Counting starts one day ahead, so within one year the first launch gives
            // daysBetween(tomorrow, today) = 0 and the next day gives 1.
            firstLaunchTime = currentTime + 86400L; // 首次启动时从次日开始计算天数
            PrefsStore.getInstance().putLong("userFirstLaunchTime_key", firstLaunchTime);
        }

        // If the clock was set back before the recorded launch, dayIndex becomes 0, which keeps
        // canShowSignIn false, and the recorded launch time is not moved.
        if (currentTime < launcherTime) {
            if (dayIndex == null) {
                dayIndex = 0; // 时间回溯，就不显示签到了
            }
            return false;
        } else {
            if (dayIndex == null) {
                int passed = daysBetween(firstLaunchTime, currentTime);
                dayIndex = passed;
            }
            boolean today = isSameDay(launcherTime, currentTime);
            if (!today) {
                PrefsStore.getInstance().putLong("launchTimeAndDay", currentTime);
            }
            return today;
        }
    }

    public void init() {
        boolean same = checkFirstLaunch();
        // On a new day, today's signed flag and show count are cleared in preferences. The cached
        // fields are still null when this runs from the constructor, so they later read the reset
        // values.
        if (!same) { //初始化
            PrefsStore.getInstance().putBoolean("SP_KEY_TODAY_HAD_SIGIN", false);
            PrefsStore.getInstance().putInt("SP_KEY_TODAY_HAD_SHOW_SIGIN_TIMES", 0);
        }
        signedNames = PrefsStore.getInstance().getString("SP_KEY_GAD_SIGIN_GET_RESOUCE_NAMES", "");
    }

    public void loadRewardsAsync(ResultCallback<ArrayList<RewardItem>> callback) {
        ThreadPool.getInstance().execute(() -> loadRewards(callback));
    }

    public boolean canShowSignIn() {
        if (!RemoteConfig.isSigninFunctionOpen()) {
            return false;
        }

        if (isTodaySigned()) {
            return false;
        }
        // The dialog is offered at most twice a day. incrementShowTimes advances the count;
        // neither this method nor showSignInDialog calls it.
        if (getShowTimes() >= 2) {
            return false;
        }
        // Only dayIndex 1 through 7 qualifies, which within one year is the second through eighth
        // calendar day after first launch.
        int index = getDayIndex();
        return index <= 7 && index >= 1;
    }

    public void showSignInDialog() {
        if (!RemoteConfig.isSigninFunctionOpen()) {
            return;
        }
        if (isTodaySigned()) {
            return;
        }
        int index = getDayIndex();
        if (index > 7 || index < 1) {
            return;
        }
        if (getShowTimes() >= 2) {
            return;
        }
        SignInRewardDialog.showDialog(null);
    }

    /**
     * Counts at most once per day, and the running total is capped at 7, so 6 becomes 7 and 7
     * stays 7.
     */
    public void markSignedIn() {
        if (isTodaySigned()) {
            return;
        }
        signedDays = getSignedDays();
        signedDays++;
        signedDays = Math.min(7, signedDays);
        PrefsStore.getInstance().putInt("SP_KEY_HAD_SIGINED_DAYS", signedDays);
        PrefsStore.getInstance().putBoolean("SP_KEY_TODAY_HAD_SIGIN", true);
        todaySigned = true;
    }

    public void incrementShowTimes() {
        if (showTimes == null) {
            showTimes = PrefsStore.getInstance().getInt("SP_KEY_TODAY_HAD_SHOW_SIGIN_TIMES", 0);
        }
        showTimes++;
        PrefsStore.getInstance().putInt("SP_KEY_TODAY_HAD_SHOW_SIGIN_TIMES", showTimes);
    }

    public void addSignedName(String resourceName) {
        if (isResourceSigned(resourceName)) {
            return;
        }
        signedNames += resourceName + "-";
        PrefsStore.getInstance().putString("SP_KEY_GAD_SIGIN_GET_RESOUCE_NAMES", signedNames);
    }

    private void loadRewards(ResultCallback<ArrayList<RewardItem>> callback) {
        int index = getDayIndex();
        // Parses again whenever the cached list is null or empty.
        if (rewards == null || rewards.isEmpty()) {
            String json = readRewardJson();
            if (!TextUtils.isEmpty(json)) {
                rewards = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<RewardItem>>() {
                }.getType());
            }
        }
        if (rewards != null && !rewards.isEmpty()) {
            // The status is recomputed on every call: 1 if received, 2 if its unlock day equals
            // dayIndex, and 0 otherwise.
            for (int i = 0; i < rewards.size(); i++) {
                RewardItem item = rewards.get(i);
                boolean received = isResourceSigned(item.rewardResouceName);
                if (received) {
                    item.siginStatus = 1;
                } else if (item.siginUnlockDay == index) {
                    item.siginStatus = 2;
                } else {
                    item.siginStatus = 0;
                }
            }
        }

        // The callback runs on the UI thread and is skipped when no rewards were parsed.
        Analytics.runOnUiThread(() -> notifyCached(callback));
    }

    private void notifyCached(ResultCallback<ArrayList<RewardItem>> callback) {
        if (callback != null && rewards != null) {
            callback.onResult(rewards);
        }
    }

}
