/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
