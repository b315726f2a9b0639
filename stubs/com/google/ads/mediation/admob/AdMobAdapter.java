package com.google.ads.mediation.admob;

/** Stand-in for AdMob's AdMobAdapter class: only the key of the network extras bundle of an AdRequest. */
public final class AdMobAdapter {
}
