/*
 * Shares an image file through an ACTION_SEND chooser, optionally aimed at one package and
 * activity. shareImage and the two app-specific helpers all funnel into shareImageTo. On Android N
 * and later that method builds a content URI with FileProvider; before N it uses a file URI. On N
 * and later it also grants read access on that URI to a fixed list of packages. Exceptions inside
 * the send path show a short toast instead of propagating.
 */
package app.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    public static void shareImage(Context context, String path) {
        // Null package and activity leave the intent's component unset, so any app matching the
        // send action can appear in the chooser.
        shareImageTo(context, path, null, null);
    }

    public static void shareImageTo(Context context, String path, String packageName, String activityName) {
        enableFileUriDetection();
        // A null path skips the share entirely and shows no toast.
        if (path != null) {
            try {
                Intent intent = new Intent();
                // The component is set only when both names are given; a single name alone is
                // ignored.
                if (packageName != null && activityName != null) {
                    intent.setComponent(new ComponentName(packageName, activityName));
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri imgUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".AppFileProvider". It must match a
                    // FileProvider declared for the app, or getUriForFile throws and the catch
                    // shows the failure toast.
                    String authority = context.getPackageName() + ".AppFileProvider";
                    imgUri = FileProvider.getUriForFile(context, authority, new File(path));
                    shareGrantUriPermission(imgUri, context);
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Before N, a raw file URI is passed with no permission grant.
                    imgUri = Uri.fromFile(new File(path));
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                }
                intent.setType("image/*");
                context.startActivity(Intent.createChooser(intent, "Share"));
            } catch (Exception e) {
                ToastUtil.getInstance().showShort(context, "share fail");
            }
        }
    }

    public static boolean shareToInstagram(Context context, String path) {
        String packageName = "com.instagram.android";
        String activityName = "com.instagram.share.handleractivity.ShareHandlerActivity";
        shareImageTo(context, path, packageName, activityName);
        // Returns true whatever happened, because shareImageTo reports no outcome.
        return true;
    }

    public static boolean shareToFacebook(Context context, String path) {
        try {
            String packageName = "com.facebook.katana";
            String activityName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
            shareImageTo(context, path, packageName, activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void enableFileUriDetection() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Grants read access to uri for every package in the list, regardless of which target the user
     * picks in the chooser.
     */
    private static void shareGrantUriPermission(Uri uri, Context context) {
        //分享的app包名
        String[] packageNames = new String[]{
                "com.tencent.mm",//微信
                "com.instagram.android",//Instagram
                "com.whatsapp",//WhatsApp
                "com.sina.weibo",//微博

                "com.tencent.mobileqq",//QQ
                "com.tencent.mobileqq",//QQ

                "com.facebook.orca",//Messenger
                "com.facebook.katana",//Facebook
                "com.twitter.android",//Twitter
                "jp.naver.line.android",//Line
                "com.skype.raider",//Skype
                "com.android.chrome", //chrome
        };
        for (String packageName : packageNames) {
            context.grantUriPermission(
                    packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
            );
        }
    }
}
