/*
 * Reads the app's own version name from PackageManager once and caches it in a single shared
 * instance.
 */
package app.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersionHelper {

    public static AppVersionHelper instance;

    public String versionName = "";

    public static AppVersionHelper getInstance() {
        if (instance == null) {
            instance = new AppVersionHelper();
        }
        return instance;
    }

    public String getVersionName(Context ctx) {
        // The cache is tested by emptiness, so a lookup that produced an empty or null name is
        // tried again on the next call.
        if (TextUtils.isEmpty(versionName)) {
            String clientVersionName = "";

            if (ctx == null) {
                // A null context returns empty without caching anything, which leaves the next
                // call free to try again.
                return "";
            }
            PackageManager pm = ctx.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
                clientVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // On a missing package the empty default is stored, so the next call looks it up
                // again.
                e.printStackTrace();
            }
            versionName = clientVersionName;
        }
        return versionName;
    }
}
