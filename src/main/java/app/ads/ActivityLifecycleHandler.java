/*
 * Declares paired enter and exit callbacks, each given the Activity concerned.
 */
package app.ads;

import android.app.Activity;

public interface ActivityLifecycleHandler {
    void onEnter(Activity activity);

    void onExit(Activity activity);
}
