/*
 * Collects launch statistics from PrefsStore: the launch count for the current version, the time
 * of the previous launch, the days since the first recorded open, and a count of distinct calendar
 * days with a launch. The singleton's constructor reads the count and rewrites the last-launch
 * time, so creating the instance is itself a side effect. Timestamps for the day counters are
 * stored as int seconds, and getLaunchDays keeps its first result for the life of the instance.
 */
package app.task;

import android.content.Context;
import android.util.Log;

import com.model.base.BaseApp;

import java.util.Calendar;

public class LaunchStats {
    public static volatile LaunchStats instance;
    public int launchCount = 0;
    public int dayCount = 0;
    public boolean flag = false;
    public long firstLaunchTime;
    public long lastLaunchTime = 0;
    /**
     * Filled in on the first normal getLaunchDays result so repeated calls in one process return
     * the same value after the stored counter has moved on.
     */
    public Integer cachedLaunchDay; // 暂存本次获取的 launcherDay

    public LaunchStats(Context context) {
        // The key includes the version name, so each version keeps its own count, starting at 0.
        String key = "UpdateUserLauncherCount_" + AppVersionHelper.getInstance().getVersionName(context);
        launchCount = PrefsStore.getInstance().getInt(key, 0);
        loadLastLaunchTime(context);
    }

    public static LaunchStats getInstance() {
        if (instance == null) {
            synchronized (LaunchStats.class) {
                if (instance == null) {
                    instance = new LaunchStats(BaseApp.app());
                }
            }
        }
        return instance;
    }

    public static LaunchStats getInstance(Context context) {
        if (instance == null) {
            synchronized (LaunchStats.class) {
                if (instance == null) {
                    instance = new LaunchStats(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取自首次打开以来的天数
     */
    public int getFirstTimeDays(Context context) {
        int days = 0;

        if (context == null) return days;
        // 安装第一次打开时间
        long userFirstTime = PrefsStore.getInstance().getInt("userFirstTime", 0);
        if (userFirstTime == 0) {
            userFirstTime = System.currentTimeMillis() / 1000;
            PrefsStore.getInstance().putInt("userFirstTime", (int) userFirstTime);
        }
        firstLaunchTime = userFirstTime * 1000;

        long nowTimeStamp = System.currentTimeMillis();

        if (firstLaunchTime == 0) {
            days = 1;
        } else if (firstLaunchTime > 0) {
            // A first open on day 100 of a year and now on day 102 of the same year gives 2 + 1 =
            // 3.
            int result = AppUtil.daysBetween(firstLaunchTime, nowTimeStamp);
            days = result + 1;
        }
        return days;

    }

    /**
     * 获取不跳跃的活跃天数
     */
    public int getLaunchDays(Context context) {
        int launcherDay = 0;
        if (context == null) return launcherDay;
        // 提供缓存防止数据先被更新(快速取值未拿的情况下)
        if (cachedLaunchDay != null) {
            return cachedLaunchDay;
        }
        // 不可连续计算为一天

        long userLastLaunchTimestamp = PrefsStore.getInstance().getInt("userLastLaunchTime", 0);
        // On the first call ever, "now" is stored, so the same-day check below holds and the
        // stored counter, defaulting to 1, is returned.
        if (userLastLaunchTimestamp == 0) {
            userLastLaunchTimestamp = System.currentTimeMillis()/1000;
            PrefsStore.getInstance().putInt("userLastLaunchTime", (int)userLastLaunchTimestamp);
        }
        long nowTimeStamp = System.currentTimeMillis()/1000;

        // If the clock is earlier than the stored time, the result is 1 and nothing is stored or
        // cached.
        if (userLastLaunchTimestamp == 0 || nowTimeStamp < userLastLaunchTimestamp) {
            launcherDay = 1;
        } else{
            // 把时间戳转换成具体日期
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(userLastLaunchTimestamp*1000);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTimeStamp*1000);

            // 上次最后打开时间等于最新用户打开时间，那么今天已计算过激活天数
            boolean isEqual = lastCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                    && lastCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                    && lastCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH);

            launcherDay = PrefsStore.getInstance().getInt("userLauDayNoInterval", 1);
            // Days with no launch don't reset the counter. For example, launches on Monday and
            // Wednesday give 2 on Wednesday.
            if (!isEqual) {
                launcherDay++;
                PrefsStore.getInstance().putInt("userLastLaunchTime", (int) nowTimeStamp);
                PrefsStore.getInstance().putInt("userLauDayNoInterval", launcherDay);
            }
            // Set only on this branch, so a null context or a clock set backwards leaves the next
            // call free to recompute.
            cachedLaunchDay = launcherDay;
            Log.e("AppLaunch", "launcherDay=" + launcherDay);
        }

        return launcherDay;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public boolean isFlagged() {
        return flag;

    }

    public boolean isActiveUser(Context context) {
        boolean isSame = InstallTracker.getInstance().isSameInstall(context);
        // Both checks run every time; isFirstOpen consumes its flag, so this is true only on the
        // first call ever, and only if no one else called isFirstOpen first.
        boolean firstOpen = InstallTracker.getInstance().isFirstOpen();
        return isSame && firstOpen;
    }

    /**
     * 获取上次的启动时间
     */
    public void loadLastLaunchTime(Context context) {
        // 每次载入APP时更新活跃信息
        lastLaunchTime = PrefsStore.getInstance().getLong("lastLanuchTime", 0L);
        // 记录最新启动时间
        long currentTimeMillis = System.currentTimeMillis();
        // lastLaunchTime keeps the previous value; the stored time moves only forward, so a clock
        // set backwards does not overwrite it.
        if (currentTimeMillis > lastLaunchTime) {
            PrefsStore.getInstance().putLong("lastLanuchTime", currentTimeMillis);
        }
    }
}
