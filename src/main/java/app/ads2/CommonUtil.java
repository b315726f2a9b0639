/*
 * Static helpers for the ad code: converting sizes by screen density, finding app-specific
 * download and cache directories, deriving file names from URLs, loading and scaling cached
 * images, checking installed packages and URL-encoding values. getScaledImageByPath chains several
 * of them: it resolves the path under getCacheDir, decodes the file and passes the bitmap to
 * resizeBitmap. The helpers keep no state, and many failures are logged and returned as null.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.task.Logger;

import com.model.base.BaseApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public static int scaleForDensity(Context context, int dpi) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        Logger.logDebug("ApiAdManager-CommonUtil", "当前手机密度为:" + density);
        // Multiplies by half the density and rounds to the nearest int by adding 0.5 before
        // truncation; for density 3.0 and an input of 20 this gives 3.0 * 20 / 2 + 0.5 = 30.5,
        // returned as 30.
        int pixels = (int) (density * dpi / 2 + 0.5f);
        return pixels;
    }

    /**
     * 删除文件
     */
    public static void deleteRecursively(File file) {
        // Only regular files are deleted; the directories themselves, including this one, are left
        // in place after their contents are removed.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null if the directory can't be read, so both null and empty mean
            // there is nothing to delete.
            if (files == null || files.length < 1) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String getDownloadDir() {
        String downloadDir = null;
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception is caught, so callers must handle a null directory.
            downloadDir = BaseApp.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("ApiAdManager-CommonUtil", " e : " + e.getMessage());
        }
        return downloadDir;
    }

    /**
     * 从url获取文件名字
     */
    public static String getFileNameFromUrl(String url,String defaultName) {
        // An empty URL gives null even when a default name is supplied.
        if (TextUtils.isEmpty(url)) {
            Logger.logDebug("ApiAdManager-CommonUtil", "getUrlFileName url 为空");
            return null;
        }
        Logger.logDebug("ApiAdManager-CommonUtil", "getFileNameByUrl url " + url);
        String type="avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
        String filename=null;
        Pattern p = Pattern.compile("[\\w\\-\\.]+[\\.]("+type+")");// 正则判断
        Matcher m = p.matcher(url);
        while (m.find()) {
            filename = m.group();
        }
        if(TextUtils.isEmpty(filename) && !TextUtils.isEmpty(defaultName)){
            filename=url.substring(url.lastIndexOf("/") + 1)+defaultName;
        }
        Logger.logDebug("ApiAdManager-CommonUtil", "getUrlFileName substring " + filename);
        return filename;
    }

    public static Bitmap getScaledImageByPath(String path, int targetWidth) {
        // The path is relative to getCacheDir, not an absolute file path.
        String optionPath = CommonUtil.getCacheDir() + File.separator + path;
        File file = new File(optionPath);
        Logger.logDebug("ApiAdManager-CommonUtil", "getImgByPath ...>" + file.getAbsolutePath());
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // resizeBitmap returns null if decoding failed, so a file that exists but isn't an
            // image also gives null.
            return resizeBitmap(bitmap, targetWidth);
        } else {
            return null;
        }
    }

    public static String getCacheDir() {
        String api = null;
        try {
            api = BaseApp.app().getExternalFilesDir("api").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("ApiAdManager-CommonUtil", " e : " + e.getMessage());
        }
        // Falls back to internal app storage when the external "api" directory can't be resolved,
        // so callers always get a directory path.
        if (TextUtils.isEmpty(api)) {
            api = BaseApp.app().getFilesDir().getAbsolutePath();
        }
        return api;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int width;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize reports the full display size, including areas used by system bars.
        display.getRealSize(size);
        width = size.x;
        return width;
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, which is the only way this
            // check reports false.
            BaseApp.app().getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     *  重新设置图片大小
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int scaleWidth) {
        if (bitmap == null) {
            Logger.logDebug("ApiAdManager-CommonUtil", "resizeSubImage bitmap is null ");
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Logger.logDebug("ApiAdManager-CommonUtil", "resizeSubImage scaleWidth : " + scaleWidth);
        Logger.logDebug("ApiAdManager-CommonUtil", "resizeSubImage width : " + width + " height : " + height);

        // 计算缩放比例
        float scaleSize = (float) scaleWidth / (float) width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize, scaleSize);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        Logger.logDebug("ApiAdManager-CommonUtil", "resizeSubImage getWidth : " + bitmap.getWidth() + " getHeight : " + bitmap.getHeight());
        return bitmap;
    }

    public static String urlEncode(String value) {
        try {
            // Null becomes an empty string so callers can concatenate the result directly into a
            // query string.
            if (value == null) {
                return "";
            }
            // Form encoding: "a b&c" becomes "a+b%26c".
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }


}
