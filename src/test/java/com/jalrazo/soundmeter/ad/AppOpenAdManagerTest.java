/*
 * Counts how often AppOpenAdManager shows an ad as the app returns to the foreground. It counts
 * the manager's INFO log line rather than inspecting an ad. Each test clears the singleton, swaps
 * in a fresh process lifecycle registry and stores the agreement before registering the manager.
 * foreground then fires ON_STOP and ON_START on that registry to act as a return from the
 * background. The tests cover no ad over the launcher, a single show while an ad is already up,
 * and replacing an ad that is too old.
 */
package com.jalrazo.soundmeter.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.jalrazo.soundmeter.ad.manager.AppOpenAdManager;
import com.jalrazo.soundmeter.launcher.LauncherActivity;
import com.jalrazo.soundmeter.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    private AppOpenAdManager manager;

    @Before
    public void setUp() throws Exception {
        AdSettingsTest.setStatic(AppOpenAdManager.class, "instance", null);
        // The process lifecycle outlives each test's application: give it a fresh registry so
        // only this test's manager observes it.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        // The registry starts at CREATED, so the first ON_STOP/ON_START pair in foreground moves
        // it to STARTED.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Field field = ProcessLifecycleOwner.class.getDeclaredField("mRegistry");
        field.setAccessible(true);
        field.set(owner, registry);

        AdSettingsTest.storeAgreement();
        manager = AppOpenAdManager.getInstance();
        // The manager registers only after the registry swap, so it observes this test's
        // lifecycle.
        manager.registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
    }

    /** The app goes to the background and comes back. */
    private static void foreground() {
        // The cast holds because setUp installed a LifecycleRegistry.
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int shows() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAd")) {
            // Only an exact match on both level and message counts, so any change to that log line
            // breaks the count.
            if (item.type == Log.INFO && item.msg.equals("showAdIfAvailable, show.")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsOnTheMeterOnceButNotOverTheLauncher() {
        // While the launcher is the only activity, a return to the foreground shows nothing.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idle();
        foreground();
        idle();
        assertEquals(0, shows());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Two foreground events before the ad is dismissed: the second finds it showing.
        foreground();
        foreground();
        idle();
        assertEquals(1, shows());
    }

    @Test
    public void anAdOlderThanFourHoursIsReplacedNotShown() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Field loadTime = AppOpenAdManager.class.getDeclaredField("loadTimeMillis");
        loadTime.setAccessible(true);
        // 5 × 3,600,000 ms = 18,000,000 ms, an hour past four hours (14,400,000 ms).
        loadTime.set(manager, new Date().getTime() - 5 * 3600000L);

        foreground();
        idle();
        assertEquals(0, shows());

        // The stale ad's foreground loaded a fresh one, which the next foreground shows.
        foreground();
        idle();
        assertEquals(1, shows());
    }
}
