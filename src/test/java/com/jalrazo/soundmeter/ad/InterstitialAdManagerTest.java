/*
 * Checks InterstitialAdManager's unit fallback and show spacing. Unit ids are tried in the order
 * they are added, and a failure moves on to the next id. After a show, the next ad is preloaded,
 * but showAdOnResume refuses until the interval since lastShowTime has passed. The test moves that
 * field back rather than waiting.
 */
package com.jalrazo.soundmeter.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Before
    public void setUp() throws Exception {
        // The static instance is cleared so the units added below are the only ones this manager
        // holds.
        AdSettingsTest.setStatic(InterstitialAdManager.class, "instance", null);
        AdSettingsTest.storeAgreement();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void failingUnitFallsToTheNextAndShowsAreSpacedByTheInterval() throws Exception {
        // The first id fails to load, so the ad that loads comes from the second.
        InterstitialAdManager manager = InterstitialAdManager.getInstance()
                .addAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID")
                .addAdUnitId("ca-app-pub-0000000000000000/4444444444")
                .registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(manager.isAdLoaded());

        // The first show has no earlier show to wait for.
        assertTrue(manager.showAdOnResume(activity));
        idle();
        // Showing dropped the ad and preloaded the next one, but the interval has not passed.
        assertTrue(manager.isAdLoaded());
        assertFalse(manager.showAdOnResume(activity));

        // The interval is wall-clock time, which the test looper does not move: date the last
        // show 30 s back.
        Field lastShowTime = InterstitialAdManager.class.getDeclaredField("lastShowTime");
        lastShowTime.setAccessible(true);
        // Backdating by 30,000 ms covers an interval of up to 30 s, such as the shipped
        // interstitial_ad_show_interval_second of 30 that AppBootstrapperTest reads.
        lastShowTime.setLong(manager, lastShowTime.getLong(manager) - 30000);
        assertTrue(manager.showAdOnResume(activity));
    }
}
