/*
 * Declares a readiness check, an Activity-based show reporting to AdShowListener, and shown state.
 */
package app.ads;

import android.app.Activity;

import listener.AdShowListener;

public interface InterstitialAd {
    boolean isInterstitialReady();

    void showInterstitial(Activity activity, AdShowListener listener);

    boolean hasShown();
}
