package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's AppOpenAd: load reports no fill; show (of an ad a caller made) reports shown, impression, then closed. */
public abstract class AppOpenAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        LoadAdError.noFill(loadCallback);
    }

    public void show(Activity activity) {
        showContent(() -> { });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
