package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in for AdMob's RewardedAd: load reports no fill; show (of an ad a caller made) reports shown, impression, the reward of a watched video, then closed. */
public abstract class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        LoadAdError.noFill(loadCallback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showContent(() -> rewardListener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
