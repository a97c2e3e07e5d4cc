/*
 * Turns the ad setting into one showBanner or hideBanner call; calling refreshBanner again
 * re-applies the setting after it changes.
 */
package com.jalrazo.soundmeter.ad.presenter;

import com.jalrazo.soundmeter.ad.BannerAdListener;
import com.jalrazo.soundmeter.ad.manager.AdSettings;

public class BannerAdPresenter {

    private BannerAdListener listener;

    public BannerAdPresenter(BannerAdListener listener) {
        this.listener = listener;
    }

    public void refreshBanner() {
        if (AdSettings.shouldShowAds()) {
            listener.showBanner();
        } else {
            listener.hideBanner();
        }
    }

}
