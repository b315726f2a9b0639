package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

/** Stand-in for AdMob's MobileAds (play-services-ads, not served): no SDK runs; it keeps the request configuration and answers initialize / the ad inspector through the caller's listeners on the main thread. */
public class MobileAds {
    static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    static final Handler main = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        main.post(() -> listener.onInitializationComplete(HashMap::new));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        main.post(() -> listener.onAdInspectorClosed(null));
    }
}
