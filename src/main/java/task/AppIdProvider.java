/*
 * Lazy singleton created under double-checked locking; the app id it gives is the package name of
 * whatever context is passed in.
 */
package task;

import android.content.Context;

public class AppIdProvider {
    public static AppIdProvider instance;

    public static AppIdProvider getInstance() {
        if (instance == null) {
            synchronized (AppIdProvider.class) {
                if (instance == null) {
                    instance = new AppIdProvider();
                }
            }
        }
        return instance;
    }

    /** appid of the login/pay requests: the application id */
    public String getAppId(Context context) {
        // The result depends only on the given context, not on any state of this instance.
        return context.getPackageName();
    }
}
