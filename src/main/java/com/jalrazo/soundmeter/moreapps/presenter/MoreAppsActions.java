/*
 * Turns clicks on the more-apps screen into actions. The back view closes the host. Each app row
 * reads a package name from string resources and passes it, with the host activity, to
 * MarketUtils.openApp. The host MoreAppsView supplies both the activity and finish, so every
 * action goes through it. showAdThenRun is a separate entry point that gates an interstitial on
 * the ad settings.
 */
package com.jalrazo.soundmeter.moreapps.presenter;

import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.common.market.MarketUtils;
import com.jalrazo.soundmeter.moreapps.MoreAppsView;
import com.sunfire.decibelmeter.soundmeter.R;

public class MoreAppsActions {
    /**
     * The single source of the activity used for resources and store calls, and of the finish
     * call; it is set once in the constructor.
     */
    private MoreAppsView host;

    public MoreAppsActions(MoreAppsView host) {
        this.host = host;
    }

    private void closeScreen() {
        host.finish();
    }

    /**
     * Each open method reads its package name from resources at click time, not when this object
     * is built.
     */
    private void openLedBanner() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.led_banner_package_name));
    }

    private void openPhotoCollage() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.photo_collage_package_name));
    }

    private void openMagnifyingGlass() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.magnifying_glass_package_name));
    }

    private void openFlashlight() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.flashlight_package_name));
    }

    private void openCurrencyConverter() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.currency_converter_package_name));
    }

    private void openUnitConverter() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.unit_converter_package_name));
    }

    private void openQrScanner() {
        MarketUtils.openApp(host.getActivity(), host.getActivity().getString(R.string.qr_scanner_package_name));
    }

    /**
     * Does nothing unless AdSettings.shouldShowAds() is true. The host is told ads are enabled
     * before InterstitialAdManager.showAdOnResume is called with the host activity.
     */
    public void showAdThenRun() {
        if (AdSettings.shouldShowAds()) {
            host.onAdsEnabled();
            InterstitialAdManager.getInstance().showAdOnResume(host.getActivity());
        }
    }

    /**
     * Dispatches on the clicked view's id; any id not listed matches no case and is ignored.
     */
    public void onItemClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                closeScreen();
                break;
            case R.id.magnifying_glass_layout:
                openMagnifyingGlass();
                break;
            case R.id.flashlight_layout:
                openFlashlight();
                break;
            case R.id.currency_converter_layout:
                openCurrencyConverter();
                break;
            case R.id.unit_converter_layout:
                openUnitConverter();
                break;
            case R.id.photo_collage_layout:
                openPhotoCollage();
                break;
            case R.id.led_banner_layout:
                openLedBanner();
                break;
            case R.id.qr_scanner_layout:
                openQrScanner();
                break;
        }
    }
}
