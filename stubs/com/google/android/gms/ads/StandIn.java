/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's own behaviour (no counterpart in the SDK): a load succeeds for ad unit ids of the
 * form ca-app-pub-digits/digits and fails as invalid for any other; a shown full-screen ad reports
 * shown, then dismissed. Every result is posted to the main looper.
 */
public final class StandIn {

    private StandIn() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static <AdT> void load(final String adUnitId, final AdT ad, final AdLoadCallback<AdT> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isValid(adUnitId)) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(invalid(adUnitId));
                }
            }
        });
    }

    public static void show(final FullScreenContentCallback callback) {
        // With no callback nothing is posted, whereas the SDK still shows the ad.
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    static boolean isValid(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    static LoadAdError invalid(String adUnitId) {
        return new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
    }
}
