/*
 * Collects device and app facts: helpers that turn loose values into ints and strings, a persisted
 * device id, install and first-play dates, locale, time zone and app version. Several values are
 * cached in public static fields after the first lookup, and some are also stored through
 * SharedPreferencesUtil, so later calls return the stored value instead of asking the system
 * again. getDeviceId builds on cacheAndroidId, getInstallVersion on getVersionName, and
 * getDaysSinceFirstPlay on daysBetween, which counts calendar days in GMT+8.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import com.solsalix.common.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import util.DateFormatter;

public class DeviceInfo {

    /**
     * Null, "" and "null" map to 0, Numbers are truncated by intValue (3.9 gives 3), and any other
     * value is parsed as text, so "abc" or "1.5" throws NumberFormatException to the caller.
     */
    public static int toInt(Object data) {

        if (data == null) {
            return 0;
        }

        if ("".equals(data)) {
            return 0;
        }

        if ("null".equals(data)) {
            return 0;
        }

        if (data instanceof String) {
            String value = (String) data;
            return Integer.parseInt(value);
        }

        if (data instanceof Number) {
            return ((Number) data).intValue();
        }

        String value = data.toString();
        return Integer.parseInt(value);
    }

    /**
     * Same mapping as toInt, but a parse failure such as "abc" returns defaultValue instead of
     * throwing.
     */
    public static int toIntOrDefault(Object data, int defaultValue) {

        try {

            if (data == null) {
                return defaultValue;
            }

            if ("".equals(data)) {
                return defaultValue;
            }

            if ("null".equals(data)) {
                return defaultValue;
            }

            return toInt(data);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Null stays null, and Dates go through DateFormatter rather than Date.toString.
     */
    public static String toStr(Object data) {

        if (data == null) {
            return null;
        }

        if (data instanceof String) {
            return (String) data;
        }

        if (data instanceof Date) {
            Date value = (Date) data;
            return DateFormatter.format(value);
        }

        return data.toString();
    }

    /**
     * Starts as null and is filled by cacheAndroidId; it holds "" while no id has been found, so
     * the lookup is tried again on the next call.
     */
    public static String androidId = null;
    public static String deviceId = "";
    public static String versionName = "";
    public static String installVersion = "";
    /**
     * 获取android_id
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return androidId;
    }

    /**
     * 缓存android_id，以便直接访问（已再处理）
     */
    public static String cacheAndroidId(Context context) {
        // An empty cache covers both the first call and an earlier failed lookup, so only a
        // non-empty id is read once.
        if (TextUtils.isEmpty(androidId)) {
            String value = "";
            try {
                value = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {

            }
            // Storing "" instead of null keeps the cache non-null, so callers such as getDeviceId
            // always get a string back.
            if (value == null) {
                value = "";
            }
            androidId = value;
        }
        return androidId;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        String ANDROID_ID_BUG = "9774d56d682e549c";
        // A stored id wins, so the id stays stable across launches even if the Android id changes.
        String value = SharedPreferencesUtil.getInstance().getString(context, "NDS_DEVICE_ID", "");
        if (!TextUtils.isEmpty(value)) {
            deviceId = value;
            return value;
        }

        String androidId = cacheAndroidId(context);
        if (androidId != null) {
            // An id equal to ANDROID_ID_BUG is not hashed; the code falls through to a random UUID
            // instead.
            if (!ANDROID_ID_BUG.equals(androidId)) {
                try {
                    // nameUUIDFromBytes gives the same UUID for the same Android id, so the device
                    // id can be rebuilt after the preference is cleared.
                    value = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(value)) {

            value = UUID.randomUUID().toString();
        }
        deviceId = value;
        SharedPreferencesUtil.getInstance().setString(context, "NDS_DEVICE_ID", value);
        return deviceId;
    }

    public static long firstPlayTime = 0;

    /**
     * 查询首次安装时间
     *
     * @return : 直接返回毫秒数
     */
    public static long getFirstInstallTime(Context context) {
        // Stays 0 if the package lookup throws.
        long time = 0l;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            time = pi.firstInstallTime;
            if (String.valueOf(time).length() > String.valueOf(1586346885710L).length() || time <= 0) {
                new Throwable("获取获取首次安装时间异常：" + time);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }

    public static String getInstallVersion(Context context){
        // The version seen on the first call is kept, so after an upgrade this still returns the
        // version that was first recorded.
        String value = SharedPreferencesUtil.getInstance().getString(context, "NDS_APP_INSTALL_VERSION", "");
        if (TextUtils.isEmpty(value)) {
            installVersion = getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, "NDS_APP_INSTALL_VERSION", installVersion);
        }else{
            installVersion = value;
        }
        return installVersion;
    }

    /**
     * 获取时间差天数
     * @param d1 时间1毫秒数
     * @param d2 时间2毫秒数
     * @return 返回d1与d2的日期之差
     */
    public static int daysBetween(long d1, long d2) {
        long d = 0;
        if (d1 > d2) {
            d = d1;
            d1 = d2;
            d2 = d;
        }
        Date date1 = new Date(d1);
        Date date2 = new Date(d2);
        //此处用东八时区
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        //用来得到日期的天数
        cd.setTime(date2);
        int day2 = cd.get(Calendar.DAY_OF_YEAR);
        int day2y = cd.get(Calendar.YEAR);
        cd.setTime(date1);
        int day1 = cd.get(Calendar.DAY_OF_YEAR);

        int day1y = cd.get(Calendar.YEAR);

        //在同一年数值应该是相等
        if (day1y != day2y) {
            int days = 0;
            int tempYear = day1y;

            while (tempYear < day2y) {
                // Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400.
                if (tempYear % 4 == 0 && tempYear % 100 != 0
                        || tempYear % 400 == 0) {
                    days += 366;
                } else {
                    days += 365;
                }
                tempYear++;
            }
            int last = days + (day2 - day1);
            return last;
        } else {
            // Within one year the result is the plain difference in day-of-year, so two instants
            // an hour apart that straddle midnight in GMT+8 count as 1.
            int same = day2 - day1;
            System.out.println("判断day2 - day1 : " + same);
            return same;
        }

    }

    /**
     * 用 首次游玩时间 计算 当前为首次游玩后第几天（1开始）
     */
    public static int getDaysSinceFirstPlay(Context context) {
        // The first-play time is kept in seconds as an int preference. A missing value reads as 0,
        // so the first call records the current time.
        long installTimeSeconds = SharedPreferencesUtil.getInstance().getInt(context, "user_firstPlayTime", 0);
        if(installTimeSeconds==0l){
            installTimeSeconds = System.currentTimeMillis()/1000;
            SharedPreferencesUtil.getInstance().setInt(context, "user_firstPlayTime", (int)installTimeSeconds);
        }
        // Converted back to milliseconds because daysBetween works on millisecond timestamps.
        firstPlayTime = installTimeSeconds*1000;
        long nowTime = System.currentTimeMillis();//使用系统当前时间

        String timezone = "Asia/Shanghai";
        TimeZone.getTimeZone(timezone);

        if (firstPlayTime != 0) {

            if (firstPlayTime > 0) {
                // Adding 1 makes the first-play day itself day 1; a first call therefore returns
                // 1, since both times fall on the same day.
                int index = daysBetween(firstPlayTime, nowTime);
                return index + 1;
            }

        }else {
            return 1;
        }
        // Reached only when the stored time is negative.
        return 0;
    }

    /**
     * 获取系统当前语言地区，如：zh-CN
     */
    public static Locale getLocale(Context context) {
        Locale currentLang = null;
        // From Android N onward, the first entry of the user's preferred locale list is used
        // rather than the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            currentLang = localeList.get(0);
        } else {
            currentLang = Locale.getDefault();
        }
        return currentLang;
    }

    /**
     * 获取地区代码，如：zh-CN
     */
    public static String getLanguageTag(Context context) {
        return getLocale(context).toLanguageTag();
    }

    /**
     * 获取系统当前时区名称
     */
    public static String getTimeZoneName(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        // Gives the short, non-daylight name of the default zone.
        String zoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        return zoneName;
    }

    /**
     * 获取系统当前时区与格林威治时间的小时数
     */
    public static float getTimeZoneOffsetHours(){
        float timeZoneOffsetHours;
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset excludes daylight saving. Example: a +5:30 zone has 19800000 ms, which is
        // 330 minutes, which is 5.5 hours.
        int offsetMinute = (int)TimeUnit.MINUTES.convert(timeZone.getRawOffset(), TimeUnit.MILLISECONDS);
        timeZoneOffsetHours = offsetMinute * 1.0f/60;
        return timeZoneOffsetHours;
    }

    /**
     * 获取设备APP版本号
     */
    public static String getVersionName(Context context) {
        // The name is cached in the static field. If the lookup fails or gives null, the field
        // stays empty, and the next call tries again.
        if (TextUtils.isEmpty(versionName)) {
            PackageManager manager = context.getPackageManager();
            String name = "";
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionName = name;
        }
        return versionName;
    }
}
