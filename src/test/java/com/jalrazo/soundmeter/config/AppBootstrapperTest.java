/*
 * Reads settings from AppBootstrapper with no bootstrap run and checks the shipped defaults. A key
 * missing from the defaults reads as false or 0.
 */
package com.jalrazo.soundmeter.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapperTest {

    @Test
    public void servesTheShippedDefaultsWithoutABootstrap() {
        assertTrue(AppBootstrapper.getBoolean("show_ad"));
        assertFalse(AppBootstrapper.getBoolean("rating_to_play"));
        // The show interval is read as a whole number of seconds.
        assertEquals(30, AppBootstrapper.getLong("interstitial_ad_show_interval_second"));
        // A key the defaults lack reads as unset.
        assertFalse(AppBootstrapper.getBoolean("unknown"));
        assertEquals(0, AppBootstrapper.getLong("unknown"));
    }
}
