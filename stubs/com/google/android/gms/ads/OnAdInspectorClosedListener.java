package com.google.android.gms.ads;

/** Stand-in for AdMob's OnAdInspectorClosedListener (see MobileAds). */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
