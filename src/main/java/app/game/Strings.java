/*
 * Fetches string resources from the application and fills one argument with String.format.
 */
package app.game;

import com.model.base.BaseApp;

public class Strings {

    public static String getFormattedString(int resId, String value) {
        String raw = getString(resId);
        return format(raw, value);
    }

    /**
     * For example, raw "Level %s" with "3" gives "Level 3". If the format is invalid,
     * String.format throws, the exception is printed, and raw is returned unchanged.
     */
    public static String format(String raw, String value) {
        try {
            return String.format(raw, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return raw;
    }


    public static String getString(int resId) {
        return BaseApp.app().getString(resId);
    }

}
