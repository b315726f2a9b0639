package com.google.android.gms.ads;

/** Stand-in for AdMob's ResponseInfo: the network that served an ad. */
public class ResponseInfo {
    final AdapterResponseInfo loaded;

    public ResponseInfo(AdapterResponseInfo loaded) {
        this.loaded = loaded;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
