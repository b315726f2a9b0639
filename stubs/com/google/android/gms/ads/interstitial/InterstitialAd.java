package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's InterstitialAd: load reports no fill; show (of an ad a caller made) reports shown, impression, then closed. */
public abstract class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        LoadAdError.noFill(loadCallback);
    }

    public void show(Activity activity) {
        showContent(() -> { });
    }
}
