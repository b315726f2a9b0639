package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob's RewardedAdLoadCallback (see RewardedAd). */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
