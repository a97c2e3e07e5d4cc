/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The stand-in sends no request anywhere, so network extras are accepted only.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
