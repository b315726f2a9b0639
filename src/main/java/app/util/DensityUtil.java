/*
 * Converts between dp, sp and pixels and reads the screen size. All of it uses the application's
 * display metrics, except the Activity overload of getScreenWidth.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.model.base.BaseApp;

public class DensityUtil {

    public static DisplayMetrics metrics() {
        return BaseApp.app().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 10
        // dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    /** a length in px as dp */
    public static float dpFloat(float px) {
        return px / metrics().density;
    }

    public static int sp(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
