/*
 * Static color helpers convert between hex strings, color ints and HSL values, and format color
 * ints as "#RRGGBB" text. The same class also reads the app's display label from the package
 * manager and opens an email compose screen through BaseApp's current activity. No method keeps
 * state or depends on another, so they can be called in any order.
 */
package app.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.model.base.BaseApp;

public class ColorUtil {

    /**
     * Converts the hex color to HSL and then replaces the lightness and saturation with the given
     * values instead of adding to them, so only the hue comes from the input. ColorUtils works in
     * the 0..1 range for both. For example, "#FF0000" with 0.25f and 1f keeps hue 0 and gives a
     * dark red.
     */
    public static int adjustColorHsl(String hex, float lightnessOffset, float saturationOffset) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and that
        // exception reaches the caller.
        int colorCode = Color.parseColor(hex);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(colorCode, hsl);
        float l = lightnessOffset;
        float s = saturationOffset;
        hsl[2] = l;
        hsl[1] = s;
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * Returns the fixed fallback name when BaseApp has no Application yet or when the label lookup
     * throws NameNotFoundException; otherwise it returns the label the package manager reports for
     * this package.
     */
    public static String getAppName() {
        Application application = BaseApp.app();
        String applicationName = "Doll Color";
        if (application == null) {
            return applicationName;
        } else {
            PackageManager packageManager = BaseApp.app().getPackageManager();
            try {
                String packageName = BaseApp.app().getPackageName();
                // The label comes back as a CharSequence and is cast straight to String.
                applicationName =
                        (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return applicationName;
    }


    /**
     * Returns the HSL lightness in 0..1: "#FFFFFF" gives 1, "#000000" gives 0, and a pure
     * "#FF0000" gives 0.5.
     */
    public static float getColorLightness(String hex) {
        int colorCode = Color.parseColor(hex);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(colorCode, hsl);
        return hsl[2];
    }

    public static String formatColorHex(@ColorInt int color) {
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case digits, so
        // 0x80FF8800 becomes "#FF8800" and 0xFF00000A becomes "#00000A".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. Subject and body
     * are attached only when they are non-empty. Any failure, such as no current activity or no
     * app to handle the intent, is caught and printed.
     */
    public static void sendEmail(String email, String subject, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(Intent.EXTRA_TEXT, content);
            }
            BaseApp.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "#rrggbb" in lower case from the red, green and blue channels and ignores alpha. Each
     * single-digit channel gets a leading zero, so red 10 turns "a" into "0a". formatColorHex
     * gives the same digits in upper case.
     */
    public static String colorToHexString(int color) {
        StringBuffer sb = new StringBuffer();
        sb.append("#");
        String redHex = Integer.toHexString(Color.red(color));
        String greenHex = Integer.toHexString(Color.green(color));
        String blueHex = Integer.toHexString(Color.blue(color));
        if (redHex.length() == 1) {
            redHex = "0" + redHex;
        }
        if (greenHex.length() == 1) {
            greenHex = "0" + greenHex;
        }
        if (blueHex.length() == 1) {
            blueHex = "0" + blueHex;
        }
        sb.append(redHex);
        sb.append(greenHex);
        sb.append(blueHex);
        return sb.toString();
    }

}
