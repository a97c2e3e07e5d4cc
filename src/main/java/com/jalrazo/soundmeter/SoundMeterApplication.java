/*
 * Keeps the running application in a static field, so helpers with no context of their own can
 * reach one. Start-up applies the stored language, gives the interstitial manager its ad unit ids
 * and registers both ad managers for activity lifecycle callbacks.
 */
package com.jalrazo.soundmeter;

import android.app.Application;
import android.content.Context;

import com.jalrazo.soundmeter.ad.manager.AppOpenAdManager;
import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.language.helper.LanguageResolver;

public class SoundMeterApplication extends Application {

    /**
     * Null until onCreate runs, and so are both getters.
     */
    private static SoundMeterApplication instance;

    public static SoundMeterApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the language and the ad managers read preferences through getContext().
        instance = this;

        new LanguageResolver().applyLanguage(this);

        InterstitialAdManager.getInstance()
                .addAdUnitId("ca-app-pub-0000000000000000/4444444444")
                .addAdUnitId("ca-app-pub-0000000000000000/5555555555")
                .registerLifecycleCallbacks(this);
        AppOpenAdManager.getInstance().registerLifecycleCallbacks(this);
    }

}
