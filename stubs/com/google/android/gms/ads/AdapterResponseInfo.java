package com.google.android.gms.ads;

/** Stand-in for AdMob's AdapterResponseInfo (see ResponseInfo). */
public class AdapterResponseInfo {
    /**
     * Only this; the real class also gives latency.
     */
    final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
