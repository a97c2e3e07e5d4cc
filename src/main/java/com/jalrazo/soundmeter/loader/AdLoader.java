/*
 * Holds one lazily created instance. loadAd passes the first caller's Activity to
 * MobileAds.initialize and sets started before that call, so every later call returns without
 * touching the SDK.
 */
package com.jalrazo.soundmeter.loader;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Process-wide singleton that starts the ads SDK on the first loadAd() call.
 */
public class AdLoader {

    private static AdLoader instance;

    private boolean started;

    private AdLoader() {
    }

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }

        return instance;
    }

    public void loadAd(Activity activity) {
        if (started) {
            return;
        }
        started = true;
        MobileAds.initialize(activity);
    }

}
