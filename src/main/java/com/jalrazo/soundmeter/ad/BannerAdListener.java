/*
 * Two callbacks through which BannerAdPresenter shows or hides a screen's banner.
 */
package com.jalrazo.soundmeter.ad;

public interface BannerAdListener {

    void showBanner();

    void hideBanner();

}
