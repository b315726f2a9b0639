/*
 * Reads statistics settings from the app's manifest meta-data once per Context and stores
 * per-server swipe timestamps in a private preferences file. getInstance caches one instance per
 * Context key under a lock. The constructor replaces non-positive values with defaults.
 * isSwipeExpired compares a stored swipe time against the retention window, storing the current
 * time the first time it is used.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.task.Logger;

public class StatsConfig {
    public final String mainProcessName;
    public final int retentionDays, quitSafelyTimeout, minDatabaseLimit;
    public final boolean quitSafelyEnabled;
    /**
     * Keyed by the Context object, so different Context objects get separate instances; access
     * goes through getInstance's lock on this map.
     */
    public static final Map<Context, StatsConfig> instances = new HashMap<>();
    public SharedPreferences prefs;

    public StatsConfig(Context context) {
        String pkg = context.getApplicationContext().getPackageName();
        Bundle bundle = null;
        try {
            bundle = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package or missing meta-data falls back to an empty bundle, so every key takes
        // its default.
        if (bundle == null) {
            bundle = new Bundle();
        }

        mainProcessName = bundle.getString("com.common.NDStatistics.MainProcessName");
        int days = bundle.getInt("com.common.NDStatistics.RetentionDays", 15);
        // A non-positive value falls back to the default, so RetentionDays 0 or -3 becomes 15; the
        // timeout and size limit follow the same rule.
        retentionDays = days > 0 ? days : 15;
        quitSafelyEnabled = bundle.getBoolean("com.common.NDStatistics.EnableQuitSafely", false);
        int timeout = bundle.getInt("com.common.NDStatistics.QuitSafelyTimeout", 2000);
        quitSafelyTimeout = timeout > 0 ? timeout : 2000;
        int limit = bundle.getInt("com.common.NDStatistics.MinimumDatabaseLimit", 32);
        minDatabaseLimit = limit > 0 ? limit : 32;
        // Logger's debug setting changes only when the key is present; when it is absent, Logger
        // is left as it was.
        if (bundle.containsKey("com.common.NDStatistics.EnableTrackLogging")) {
            Logger.setDebugEnabled(bundle.getBoolean("com.common.NDStatistics.EnableTrackLogging", false));
        }
    }

    public static StatsConfig getInstance(Context context) {
        synchronized (instances) {
            StatsConfig ret = instances.get(context);
            if (ret == null) {
                ret = new StatsConfig(context);
                instances.put(context, ret);
            }
            return ret;
        }
    }

    public final long readSwipeTime(Context context, String serverUrl) {
        // Opened lazily from whichever Context arrives first, then shared with saveSwipeTime.
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // The key is the prefix followed by serverUrl; the result is 0 when nothing has been
        // saved.
        return prefs.getLong("Swipe_Time_Limit_KEY" + serverUrl, 0);
    }

    public long getRetentionMillis() {
        // 24L makes the product long, so 15 days gives 1,296,000,000 ms without int overflow.
        return retentionDays * 24L * 60 * 60 * 1000;
    }

    public int getDatabaseLimitBytes() {
        // int arithmetic: 32 gives 33,554,432 bytes; values of 2048 or more overflow int.
        return minDatabaseLimit * 1024 * 1024;
    }

    public int getQuitSafelyTimeout() {
        return quitSafelyTimeout;
    }

    public boolean isSwipeExpired(Context context, String serverUrl) {
        long swipeTime = readSwipeTime(context, serverUrl);
        long now = System.currentTimeMillis();
        // A missing (0) or future time is replaced with now and reports not expired. Otherwise,
        // with 15-day retention and a time stored 20 days ago, now minus 15 days is later than the
        // stored time, so the result is true.
        if (swipeTime == 0 || swipeTime > now) {
            saveSwipeTime(serverUrl, now, context);
            return false;
        }
        return now - getRetentionMillis() > swipeTime;
    }

    public boolean isQuitSafelyEnabled() {
        return quitSafelyEnabled;
    }

    public void recordSwipeTime(Context context, String serverUrl) {
        saveSwipeTime(serverUrl, System.currentTimeMillis(), context);
    }

    public final void saveSwipeTime(String serverUrl, long swipeTime, Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, while reads through prefs see the new value at
        // once.
        prefs.edit().putLong("Swipe_Time_Limit_KEY" + serverUrl, swipeTime).apply();
    }
}
