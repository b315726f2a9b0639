package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for AdMob's LoadAdError. The stand-in SDK serves no ads: every load ends, on the main thread, in the no-fill error (code 3) as AdMob reports it. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static void noFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }
}
