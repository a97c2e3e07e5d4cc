/*
 * Drives MainPresenter through a fake view that keeps every needle angle and the last texts and
 * chart list it was given, with Mic as the sound source. start() starts sampling and runs 400 ms,
 * stopping 100 ms short of the first reading. Each tick() then sets one amplitude and runs exactly
 * one reading, so a test is a list of readings followed by checks on what the view last showed.
 */
package com.jalrazo.soundmeter.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.mikephil.charting.data.Entry;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.main.MainView;
import com.jalrazo.soundmeter.main.Mic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter's reading rules, seen through a view that records what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Float> angles = new ArrayList<>();
    /**
     * Replaced by each updateChart call, so it is the very list the presenter passed last.
     */
    private List<Entry> chart = new ArrayList<>();
    /**
     * These stay null until the presenter first sets them, which the first test uses to see that a
     * silent reading shows nothing.
     */
    private String db, min, avg, max, duration;
    private MainPresenter presenter;

    @Before
    public void setUp() {
        // Each test starts silent, and the source must be in place before start() begins sampling.
        Mic.install(0);
    }

    private void start() {
        presenter = new MainPresenter(new MainView() {
            public void finish() { }
            public Activity getActivity() { return activity; }
            public void applySkin() { }
            public void setPointerAngle(float angle) { angles.add(angle); }
            public void setDbValue(String value) { db = value; }
            public void updatePlayPauseIcon() { }
            public void setEnvironmentDescription(String description) { }
            public void setHistoryDotVisibility(int visibility) { }
            public void setMinDb(String value) { min = value; }
            public void setAvgDb(String value) { avg = value; }
            public void setMaxDb(String value) { max = value; }
            public void setProVisibility(int visibility) { }
            public void hideBanner() { }
            public void setDurationText(String text) { duration = text; }
            public void updateChart(List<Entry> values) { chart = values; }
        });
        presenter.startSampling();
        Mic.idle(400);
    }

    /** Sets what the next tick reads, then runs that one tick. */
    private void tick(int amplitude) {
        Mic.amplitude = amplitude;
        Mic.idle(100);
    }

    @Test
    public void silenceIsIgnoredAndStatsFollowTheReadings() {
        start();
        tick(0);
        assertEquals(null, db);
        assertEquals(0, chart.size());
        tick(1000); // 56
        tick(0);
        tick(2000); // 63
        for (int i = 0; i < 6; i++) {
            tick(0);
        }
        // Only the readings at amplitude 1000 and 2000 reached the chart; the eight silent ticks
        // added none.
        assertEquals(2, chart.size());
        assertEquals("56 dB", min);
        assertEquals("59 dB", avg); // 119 / 2, truncated
        assertEquals("63 dB", max);
        assertEquals("00:00:01", duration); // silent ticks count too
    }

    @Test
    public void chartAndNeedleAreClampedAndTheChartKeeps150Points() {
        // Set before start(), so every reading of the first phase carries +40: 86 + 40 = 126,
        // above the chart's 120 and the needle's 180 limit.
        AppPreferences.getInstance().setCalibrationOffset(40);
        start();
        for (int i = 0; i < 160; i++) {
            tick(30000); // 86 + 40
        }
        // 160 readings went in, yet only 150 points remain.
        assertEquals(150, chart.size());
        assertEquals(120, chart.get(149).getY(), 0);
        assertEquals(180, angles.get(angles.size() - 1), 0);

        AppPreferences.getInstance().setCalibrationOffset(-60);
        // The test expects onResume to pick up the new offset of -60.
        presenter.onResume();
        tick(1000); // 56 - 60
        // One more 100 ms at amplitude 1000, so the last chart point and angle must come from a -4
        // reading.
        Mic.idle(100);
        assertEquals(150, chart.size());
        assertEquals(0, chart.get(149).getY(), 0);
        assertEquals(0, angles.get(angles.size() - 1), 0);
        assertEquals("-4 dB", min); // stats stay unclamped
        assertEquals("126 dB", max);
        for (float angle : angles) {
            // Checks every angle across both offsets, not only the last one.
            assertTrue(angle >= 0 && angle <= 180);
        }
    }
}
