/*
 * Declares a manager contract: Context initialisation, named loads reported through AdCallback,
 * per-AdFormat support checks and an integer priority.
 */
package app.ads;

import android.content.Context;

import com.model.base.constant.AdFormat;

import app.listener.AdCallback;

public interface AdManager {
    void init(Context context);
    void loadAd(final String adName, AdCallback adCallback);
    boolean supportsFormat(AdFormat adFormat);
    int getPriority();
}
