package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AdMob's AdRequest: carries the network extras of a request. */
public class AdRequest {
    /**
     * A public map here; the real class gives extras through getNetworkExtrasBundle.
     */
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public static class Builder {
        final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
