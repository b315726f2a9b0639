package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for AdMob's InitializationStatus: the stand-in SDK has no mediation adapters, so the map is empty. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
