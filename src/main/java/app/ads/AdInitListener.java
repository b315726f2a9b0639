/*
 * Declares a readiness check, failure and integer-status callbacks, and a setup call.
 */
package app.ads;

import android.content.Context;

public interface AdInitListener {
    boolean isReady();

    void onFailure(Throwable throwable);

    void onStatus(int status);

    void setup(Context context, String id);
}
