/*
 * Turns a File into a Uri: on API 24 and above it uses a FileProvider whose authority is the
 * package name plus ".AppFileProvider"; on older releases it returns a plain file Uri.
 */
package app.task;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件路径转换成Uri
 */
public class FileUriUtil {
    public static String getAuthority(Context context) {
        String authority = "";
        try {
            authority = AppUtil.getPackageName(context) + ".AppFileProvider";
        } catch (Exception e) {
        }
        return authority;
    }

    /**
     * 文件路径转换成uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = FileUriUtil.getAuthority(context);
                // Throws if no provider with this authority is declared or the file lies outside
                // its configured paths; the catch turns that into a null return.
                uri = FileProvider.getUriForFile(context, authority, file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }
}
