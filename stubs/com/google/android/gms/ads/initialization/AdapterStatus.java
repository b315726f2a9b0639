package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's AdapterStatus (see InitializationStatus). */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
