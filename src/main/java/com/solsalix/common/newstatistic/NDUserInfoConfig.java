/*
 * Singleton settings for the user-info SDK: a fixed instance name, a debug flag and a time zone
 * that defaults to the device zone. getLaunchMode maps the debug flag onto NDConfig's mode enum,
 * DEBUG when set and NORMAL otherwise.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/** settings of the user-info SDK */
public class NDUserInfoConfig {
    public static NDUserInfoConfig instance;
    public final Context context;
    public final String instanceName = "NDUserInfo";
    public boolean debugMode;
    public TimeZone timeZone = TimeZone.getDefault();

    public NDUserInfoConfig(Context context) {
        // Keeps the application context so that the singleton does not retain an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NDUserInfoConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NDUserInfoConfig(context);
        }
        return instance;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public NDConfig.ModeEnum getLaunchMode() {
        return debugMode ? NDConfig.ModeEnum.DEBUG : NDConfig.ModeEnum.NORMAL;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
