/*
 * Checks AdSettings.shouldShowAds in four cases: no stored agreement, a stored agreement, a pro
 * user, and show_ad turned off. It also holds two helpers that other tests reuse: one writes the
 * agreement preference, and one sets a static field by reflection to reset singletons and
 * settings. tearDown clears AppBootstrapper's values after every test so an override cannot leak.
 */
package com.jalrazo.soundmeter.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.config.AppBootstrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    /** Nothing in the app stores the agreement, so tests store it as the agreement screen would. */
    public static void storeAgreement() {
        // commit writes synchronously, so the flag is stored before the next read. The file name
        // and key must match the ones the app reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("sound_meter_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("protocol_agreed", true).commit();
    }

    /**
     * Sets any static field, even a private one. A null target works only for static fields, and a
     * wrong name throws NoSuchFieldException.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void tearDown() throws Exception {
        // Back to the shipped settings for the tests that follow.
        setStatic(AppBootstrapper.class, "values", null);
    }

    @Test
    public void noAdsWithoutTheAgreement() {
        assertFalse(AdSettings.shouldShowAds());
    }

    @Test
    public void storedAgreementAllowsAds() {
        storeAgreement();
        assertTrue(AdSettings.shouldShowAds());
    }

    @Test
    public void proSuppressesAds() {
        storeAgreement();
        AppPreferences.getInstance().setPro(true);
        assertFalse(AdSettings.shouldShowAds());
    }

    @Test
    public void showAdSettingOffSuppressesAds() throws Exception {
        storeAgreement();
        // singletonMap cannot be changed afterwards, and tearDown's reset to null discards it.
        setStatic(AppBootstrapper.class, "values", Collections.singletonMap("show_ad", "false"));
        assertFalse(AdSettings.shouldShowAds());
    }
}
