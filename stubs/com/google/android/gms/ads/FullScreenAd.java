package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in part shared by AdMob's full-screen ads (AppOpenAd, InterstitialAd, RewardedAd), whose loads report no fill:
 * what an ad a caller made does when shown — shown, impression, then closed on the next main-loop turn.
 */
public abstract class FullScreenAd {
    public String adUnitId;
    public ResponseInfo responseInfo;
    protected FullScreenContentCallback callback;
    protected OnPaidEventListener paidEventListener;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** {@code whileShown} runs between the impression and the close (a rewarded ad's reward). */
    protected void showContent(Runnable whileShown) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        whileShown.run();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
        }
    }
}
