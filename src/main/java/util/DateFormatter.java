/*
 * Static helpers: decode reverses a string, format prints a date down to milliseconds, and toInt
 * turns a number or numeric text into an int.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Literals stored reversed; helpers of the statistics SDK. */
public class DateFormatter {

    public static String decode(String value) {
        return new StringBuilder(value).reverse().toString();
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(date);
    }

    public static int toInt(Object value) {
        // Numbers are truncated by intValue, so 3.9 gives 3; other values go through
        // String.valueOf and parseInt, so null becomes "null" and throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }
}
