/*
 * Records, in PrefsStore, the version name seen the first time it was asked for, plus a one-shot
 * first-open flag. Each check reads these records and writes them on first use.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

public class InstallTracker {

    public static InstallTracker instance;

    public static InstallTracker getInstance() {
        if (instance == null) {
            instance = new InstallTracker();
        }
        return instance;
    }

    /**
     * 获取首次记录的用户安装版本
     */
    public String getUserInstallVersion(Context context) {
        String userInstallVer = "";
        if (context != null) {
            userInstallVer = AppVersionHelper.getInstance().getVersionName(context);
            String appUserInstall = PrefsStore.getInstance().getString("userInsVer", "");
            // The first call with a context stores the current version; every later call returns
            // that stored value, even after an upgrade.
            if (TextUtils.isEmpty(appUserInstall)) {
                PrefsStore.getInstance().putString("userInsVer", userInstallVer);
            } else {
                userInstallVer = appUserInstall;
            }
        }
        return userInstallVer;
    }

    /**
     * 判断是否是第一次打开
     */
    public boolean isFirstOpen() {
        // Only the very first call, across launches, returns true, because the flag is saved
        // before returning; any later call consumes nothing and returns false.
        int isFirstOpen = PrefsStore.getInstance().getInt("AppfirstOpen", 0);
        if (isFirstOpen == 0) {
            PrefsStore.getInstance().putInt("AppfirstOpen", 1);
        }
        return isFirstOpen == 0;
    }

    /**
     * 判断记录的安装版本与当前版本是否一致
     */
    public boolean isSameInstall(Context context) {
        String fileInstall = null;
        String sharpInstall = null;
        if (context != null) {
            fileInstall = getUserInstallVersion(context);
            sharpInstall = AppVersionHelper.getInstance().getVersionName(context);
        }
        // True only while the current version equals the first one recorded, and false with a null
        // context.
        return fileInstall != null && fileInstall.length() > 0 && fileInstall.equals(sharpInstall);
    }
}
