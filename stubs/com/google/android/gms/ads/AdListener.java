/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
