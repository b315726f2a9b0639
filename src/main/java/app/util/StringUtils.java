/*
 * Wraps String.format, string resources read from the application context, and integer parsing, so
 * that failures give back a fallback instead of throwing.
 */
package app.util;

import androidx.annotation.Nullable;

import com.model.base.BaseApp;

/**
 * 字符串工具。
 */
public class StringUtils {

    /** 格式化字符串。 */
    public static String formatString(String format, String param) {
        try {
            // Example: format "%d" with "x" throws inside String.format, and "%d" is returned
            // unchanged.
            return String.format(format, param);
        } catch (Exception e) {
            // 格式化失败时返回原字符串，不抛出异常
            e.printStackTrace();
            return format;
        }
    }

    /** 获取字符串资源并格式化。 */
    public static String formatResource(int resId, String param) {
        String string = getString2(resId);
        return formatString(string, param);
    }

    /** 获取字符串。 */
    public static String getString2(int id) {
        return BaseApp.app().getString(id);
    }

    /** 安全解析整数，失败返回 null。 */
    @Nullable
    public static Integer parseIntOrNull(String s) {
        try {
            // A null or non-numeric string, or one outside int range, makes parseInt throw, and
            // null is returned after the stack trace is printed.
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
