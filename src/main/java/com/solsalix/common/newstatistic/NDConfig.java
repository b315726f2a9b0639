/*
 * Holds the event SDK settings: the enabled switch that NDAnalyticsSDK.trackEvent checks, a debug
 * flag, a time zone defaulting to the device zone, and a mode. The singleton keeps the application
 * context, so it holds no activity. reset and restart only switch enabled off and on.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/** settings of the event SDK */
public class NDConfig {
    public static NDConfig instance;
    public final Context context;
    public boolean enabled = true;
    public boolean debug;
    public TimeZone timeZone = TimeZone.getDefault();
    public ModeEnum mode = ModeEnum.NORMAL;

    public enum ModeEnum { NORMAL, DEBUG }

    public NDConfig(Context context) {
        // Keeps the application context rather than the given one, so a long-lived singleton does
        // not retain an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NDConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NDConfig(context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void reset() {
        enabled = false;
    }

    public void restart() {
        enabled = true;
    }
}
