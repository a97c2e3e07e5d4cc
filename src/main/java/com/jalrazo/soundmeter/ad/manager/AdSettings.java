/*
 * Decides whether any ad may show: never for a pro user or when the "show_ad" config flag is off,
 * and otherwise only once some agreement is recorded. Banner, app-open and interstitial code ask
 * it before showing.
 */
package com.jalrazo.soundmeter.ad.manager;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.config.AppBootstrapper;
import com.jalrazo.soundmeter.pro.utils.ProStatus;

public class AdSettings {

    public static boolean shouldShowAds() {
        boolean isPro = ProStatus.isPro();
        boolean showAdEnabled = AppBootstrapper.getBoolean("show_ad");

        if (isPro || !showAdEnabled) {
            return false;
        }

        boolean protocolAgreed = AppPreferences.getInstance().isProtocolAgreed();
        boolean policyAgreed = AppPreferences.getInstance().isPolicyAgreed();
        long protocolTime = AppPreferences.getInstance().getProtocolAgreedTime();

        // A stored agreement time above zero counts on its own, so both flags false with a time
        // set still allows ads.
        return protocolAgreed || policyAgreed || protocolTime > 0;
    }

    /**
     * The meter keeps room for a banner whenever ads may show.
     */
    public static boolean isBannerEnabled() {
        return shouldShowAds();
    }

}
