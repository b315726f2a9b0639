/*
 * Gates logcat output on a debug switch that is looked up once and then cached. Messages pass
 * through only when a marker file exists under /sdcard/APP_TOOLS, named after the uppercase MD5
 * hex of the package name, or when setDebugEnabled switched logging on. All public log methods
 * route through log with a level number.
 */
package app.task;

import android.util.Log;

import com.model.base.BaseApp;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Logger {
    public static boolean debugEnabled = false;
    /**
     * Becomes true only after a file check reaches its exists() step or setDebugEnabled runs;
     * until then, every log call checks again.
     */
    public static boolean debugChecked = false;

    public static void logDebugApp(String msg) {
        logDebug("App", msg);
    }

    public static void logDebug(String msgTag, String msgContent) {
        log(msgTag, msgContent, 0);
    }

    public static void logErrorApp(String msg) {
        logError("App", msg);
    }

    public static void logError(String msgTag, String msgContent) {
        log(msgTag, msgContent, 1);
    }

    public static void logInfo(String msgTag, String msgContent) {
        log(msgTag, msgContent, 2);
    }

    // 存在以包名 MD5 命名的标记文件时开启日志
    public static boolean checkDebugEnabled() {
        try {
            String pkgName = BaseApp.app().getPackageName();
            String md5Pkg = md5Hex(pkgName);
            File f = new File("/sdcard/APP_TOOLS/" + md5Pkg);
            // If anything above throws, this line is skipped, false is returned, and the next log
            // call repeats the check.
            debugChecked = true;
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDebugEnabled() {
        if (!debugChecked) {
            debugEnabled = checkDebugEnabled();
        }
        return debugEnabled;
    }

    /**
     * Overrides the file check and marks it done, so the marker file is never consulted afterward.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        debugChecked = true;
    }

    public static void log(String msgTag, String msgContent, int level) {
        if (msgTag == null || msgContent == null) return;

        // Levels other than 0, 1 and 2 pass this gate and are then dropped without output.
        if (!debugChecked) {
            debugEnabled = checkDebugEnabled();
        }
        if (!debugEnabled) return;
        // level: 0=d, 1=e, 2=i
        if (level == 0) {
            Log.d(msgTag, msgContent);
        } else if (level == 1) {
            Log.e(msgTag, msgContent);
        } else if (level == 2) {
            Log.i(msgTag, msgContent);
        }
    }

    public static String md5Hex(String message) {
        MessageDigest md; // 摘要算法
        // Tries up to three times to get an MD5 digest and returns it as 32 uppercase hex digits,
        // zero-padded; returns null if every attempt fails.
        for (int attempt = 0; attempt < 3; attempt++) { // 提供尝试算法次数，防止一次获取失败
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(message.getBytes());
                // 把摘要转换成16进制字符串
                return String.format("%032X", new BigInteger(1, md.digest()));
            } catch (NoSuchAlgorithmException e) {
                continue;
            } catch (ArithmeticException e) {
                return null;
            }
        }
        return null;
    }
}
