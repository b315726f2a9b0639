package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob's InterstitialAdLoadCallback (see InterstitialAd). */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
