/*
 * Starts VIEW intents from an activity: openUrl for any parsed URI, openPage for a market details
 * URI built from a package name.
 */
package task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开链接 / 应用商店页面（推广横幅）。
 */
public class LinkOpener {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPage(Activity activity, String pkg) {
        try {
            // Only this path catches ActivityNotFoundException and ignores it; openUrl lets that
            // exception reach the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // 没有可处理该页面的应用
        }
    }
}
