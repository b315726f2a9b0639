/*
 * Abstract ad-manager base: init is required, while onStartActivityPassed is an optional hook that
 * does nothing by default.
 */
package adbase;

import android.content.Context;

public abstract class BaseAdManager {

    public abstract void init(Context context);

    public void onStartActivityPassed() {
    }
}
