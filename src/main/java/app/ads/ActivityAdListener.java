/*
 * Declares one callback that receives an Activity.
 */
package app.ads;

import android.app.Activity;

public interface ActivityAdListener {
    void onActivityReady(Activity activity);
}
