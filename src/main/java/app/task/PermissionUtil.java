/*
 * Wraps runtime permission checks and requests: on API 23 and above they go to the platform; on
 * older releases, where permissions are granted at install, every check returns true and requests
 * are skipped.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /**
     * 判断是否拥有指定的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int ret = context.checkSelfPermission(permission);
            return ret == PackageManager.PERMISSION_GRANTED;
        } else{
            // Before API 23 there is no runtime grant, so the answer is always true here.
            return true;
        }
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode) {
        // Below API 23 nothing is requested, and the activity's onRequestPermissionsResult is
        // never called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
