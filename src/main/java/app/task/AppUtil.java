/*
 * Static helpers with no shared state: app package name, the calendar-day distance between two
 * timestamps counted in GMT+8, an inclusive random integer, shutting the app down, and starting an
 * activity without a transition animation. exitApp relies on ActivityLifecycleManager's activity
 * list: it finishes those activities first, then kills matching processes, and finally exits the
 * VM.
 */
package app.task;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtil {
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * 计算两个时间戳相距的天数
     */
    public static int daysBetween(long createTimestamp, long daysThen) {
        // The argument order does not matter, because the larger timestamp always becomes
        // startTime.
        long startTime = Math.max(createTimestamp, daysThen);
        long endTime = Math.min(createTimestamp, daysThen);

        Date date1 = new Date(startTime);
        Date date2 = new Date(endTime);

        // GMT+8
        Calendar earlyTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"),
                Locale.CHINA);
        // Going by the code, earlyTime holds the later moment and lateTime the earlier one.
        earlyTime.setTime(date1);
        // GMT+8
        Calendar lateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"),
                Locale.CHINA);
        lateTime.setTime(date2);

        // 一年中的第几天
        int day1 = lateTime.get(Calendar.DAY_OF_YEAR);
        int day2 = earlyTime.get(Calendar.DAY_OF_YEAR);

        int year1 = lateTime.get(Calendar.YEAR);
        int year2 = earlyTime.get(Calendar.YEAR);

        int days = 0;
        // Days are counted between calendar dates in GMT+8, not in 24-hour spans. Two timestamps
        // an hour apart on either side of GMT+8 midnight give 1.
        if (year1 != year2) { // 跨年
            // Adds the full length of each year from the earlier year up to, but not including,
            // the later one. For example, day 360 of a non-leap year and day 5 of the next year
            // give 365 + 5 - 360 = 10.
            for (int year = year1; year < year2; year++) {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                    days += 366;
                else
                    days += 365;
            }
            days += day2 - day1;
        } else { //同年
            days = day2 - day1;
        }
        return days;
    }


    /**
     * 产生start到end之间的随机整数，包括start和end本身
     */
    public static int randomInt(int start, int end) {
        if (start == end) return start;
        double r = Math.random();

        if (r >= 1) return Math.max(start, end);
        if (r <= 0) return Math.min(start, end);

        // Scales r from [0,1) onto span+1 slots. For 1..10: r = 0.95 gives 0.95*10 + 1 = 10.5, and
        // floor gives 10. The arguments may come in either order.
        double t = r * (Math.abs(end - start) + 1) + Math.min(start, end);
        return (int) Math.floor(t);
    }


    /**
     * 关闭app
     */
    public static void exitApp(Activity activity) {
        // 通知所有Activity结束
        ActivityLifecycleManager.getInstance().finishAll();
        // 杀死相关进程
        killAppProcesses(activity);
        // 退出app
        System.exit(0);
    }

    /**
     * 杀死本app所有进程
     */
    public static void killAppProcesses(Activity activity) {
        // Any failure here is logged and swallowed, so exitApp still goes on to System.exit.
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null && !procInfos.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> i = procInfos.iterator();
                List<Integer> pidArr = new ArrayList<>();

                String packageName = activity.getPackageName();
                ActivityManager.RunningAppProcessInfo proc;
                while (i != null && i.hasNext()) {
                    proc = i.next();
                    // Only processes whose name exactly equals the package name are collected;
                    // processes with a suffixed name do not match.
                    if (proc.processName.equals(packageName)) {
                        pidArr.add(proc.pid);
                    }
                }
                for (int pid : pidArr) {
                    // A pid of 0 is skipped and never passed to killProcess.
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void noop(boolean validate) {
        return;
    }

    /**
     * 从一个 Context 启动另一个 Activity
     */
    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // context must be an Activity: the casts here and on the next line throw
        // ClassCastException otherwise, and that happens after the new activity has already been
        // started.
        if (finish) ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
