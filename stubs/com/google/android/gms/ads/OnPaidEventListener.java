package com.google.android.gms.ads;

/** Stand-in for AdMob's OnPaidEventListener. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
