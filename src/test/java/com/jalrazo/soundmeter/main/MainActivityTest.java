/*
 * Exercises the meter through its own buttons: measuring, pause and resume, reset, saving and the
 * history list, calibration, the environment dialog, and the rating prompt. Mic sets the amplitude
 * the meter hears before each activity starts; tests raise it to 10000 to get a louder reading.
 * Mic.idle moves time so readings arrive. Every activity started is kept in started, and tearDown
 * destroys them all. text reads labels from the meter or from any view tree, and chartPoints
 * counts the entries in the chart's first dataset.
 */
package com.jalrazo.soundmeter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalrazo.soundmeter.adjust.AdjustDialog;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.environment.EnvironmentDialog;
import com.jalrazo.soundmeter.history.HistoryActivity;
import com.jalrazo.soundmeter.history.repository.HistoryRepository;
import com.jalrazo.soundmeter.rating.RatingDialog;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The meter's jobs from its own buttons, the microphone hearing a 1 kHz sine of amplitude 1000
 * (56 dB) unless a test changes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds every meter started, including the extra ones the rating test starts, so tearDown can
     * destroy each one.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private MainActivity meter;

    @Before
    public void setUp() {
        // Installed before the activity starts so the first reading already uses this amplitude.
        Mic.install(1000);
        meter = start();
    }

    private MainActivity start() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    @After
    public void tearDown() {
        // Unregisters them from the event bus, which outlives the test.
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private String text(int id) {
        return ((TextView) meter.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        meter.findViewById(id).performClick();
    }

    private int chartPoints() {
        // Counts the entries in dataset 0 only; it throws if the chart has no data yet.
        return ((LineChart) meter.findViewById(R.id.chart_view)).getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void measures() {
        // The display stays at 0 until time moves.
        assertEquals("0", text(R.id.db_value_view));
        Mic.idle(2000);
        assertEquals("56", text(R.id.db_value_view));
        assertEquals("Like a normal conversation", text(R.id.environment_description_view));
        assertEquals("56 dB", text(R.id.min_db_view));
        assertEquals("56 dB", text(R.id.avg_db_view));
        assertEquals("56 dB", text(R.id.max_db_view));
        assertEquals("00:00:01", text(R.id.chart_duration_view));
        // After two seconds, the chart holds 16 points and the duration shows one whole second.
        assertEquals(16, chartPoints());
    }

    @Test
    public void pausesAndResumes() {
        Mic.idle(1500);
        click(R.id.play_pause_layout);
        assertEquals("Measuring paused", ShadowToast.getTextOfLatestToast());
        assertEquals("Paused", text(R.id.play_pause_name_view));
        Mic.idle(3000);
        // Three paused seconds leave the duration at 00:00:01, so paused time is not counted.
        assertEquals("00:00:01", text(R.id.chart_duration_view));
        click(R.id.play_pause_layout);
        assertEquals("Measuring", text(R.id.play_pause_name_view));
        Mic.idle(1000);
        // One more second after resuming reaches 00:00:02.
        assertEquals("00:00:02", text(R.id.chart_duration_view));
    }

    @Test
    public void resets() {
        Mic.amplitude = 10000;
        Mic.idle(1500);
        // A tenfold amplitude reads 20 dB higher, 56 becoming 76.
        assertEquals("76 dB", text(R.id.max_db_view));
        click(R.id.reset_layout);
        assertEquals("0", text(R.id.db_value_view));
        assertEquals("0 dB", text(R.id.max_db_view));
        assertEquals("00:00:00", text(R.id.chart_duration_view));
        // Reset clears the readout, the maximum, the timer and the chart together.
        assertEquals(0, chartPoints());
        Mic.amplitude = 1000;
        Mic.idle(1000);
        // The maximum starts over: 76 from before the reset does not come back.
        assertEquals("56 dB", text(R.id.max_db_view));
    }

    @Test
    public void savesRecordsThatHistoryListsNewestFirst() {
        // A new HistoryRepository reads what has been stored, so an empty list shows that no
        // record is left from another test.
        assertTrue(new HistoryRepository().loadAll().isEmpty());
        Mic.idle(1000);
        click(R.id.save_layout);
        assertEquals("Record saved", ShadowToast.getTextOfLatestToast());
        // The dot marks a record not yet seen in history.
        assertEquals(View.VISIBLE, meter.findViewById(R.id.history_dot_view).getVisibility());
        Mic.amplitude = 10000;
        Mic.idle(1000);
        click(R.id.save_layout);
        assertEquals(2, new HistoryRepository().loadAll().size());

        click(R.id.history_layout);
        // Opening history clears the dot, before the history screen is even built.
        assertEquals(View.INVISIBLE, meter.findViewById(R.id.history_dot_view).getVisibility());
        Intent intent = shadowOf(meter).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        Mic.idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("76 dB", text(newest, R.id.db_view));
        // The minimum 56 comes from the first quiet second, so the statistics span the whole
        // session rather than the time since the last save.
        assertEquals("Min 56 dB · Avg 68 dB · Max 76 dB", text(newest, R.id.stats_view));
        assertEquals("Duration 00:00:01", text(newest, R.id.duration_view));
        // The older record, saved at 56 dB, comes second.
        assertEquals("56 dB", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.db_view));
        assertEquals(View.GONE, history.findViewById(R.id.history_empty_view).getVisibility());
        history.findViewById(R.id.back_view).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void savesZeroMinimumBeforeAnyReading() {
        click(R.id.save_layout);
        // Saving before any reading stores a minimum of 0, not a placeholder from an empty
        // session.
        assertEquals("0 dB", new HistoryRepository().loadAll().get(0).getMinDb());
    }

    @Test
    public void historyOpensEmptyWithNoRecord() {
        click(R.id.history_layout);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(meter).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty_view).getVisibility());
    }

    @Test
    public void adjustOkAddsTheOffsetAndCancelKeepsIt() {
        Mic.idle(1000);
        click(R.id.adjust_layout);
        Dialog adjust = ShadowDialog.getLatestDialog();
        assertTrue(adjust instanceof AdjustDialog);
        Mic.idle(200);
        // Idling 200 ms lets the dialog show the current raw reading.
        assertEquals("Measured: 56 dB", text(adjust.getWindow().getDecorView(), R.id.adjust_raw_view));
        for (int i = 0; i < 3; i++) {
            adjust.findViewById(R.id.plus_view).performClick();
        }
        // Three taps on plus add 3 dB: 56 + 3 = 59.
        assertEquals("Calibrated: 59 dB", text(adjust.getWindow().getDecorView(), R.id.adjust_result_view));
        adjust.findViewById(R.id.ok_view).performClick();
        assertFalse(adjust.isShowing());
        Mic.idle(1000);
        // After OK, the main readout includes the offset as well.
        assertEquals("59", text(R.id.db_value_view));
        assertEquals(3, AppPreferences.getInstance().getCalibrationOffset());

        click(R.id.adjust_layout);
        adjust = ShadowDialog.getLatestDialog();
        adjust.findViewById(R.id.minus_view).performClick();
        adjust.findViewById(R.id.cancel_view).performClick();
        assertFalse(adjust.isShowing());
        // Minus followed by cancel leaves the stored offset at 3.
        assertEquals(3, AppPreferences.getInstance().getCalibrationOffset());
    }

    @Test
    public void environmentDialogFollowsTheReading() {
        Mic.idle(1000);
        click(R.id.environment_layout);
        Dialog environment = ShadowDialog.getLatestDialog();
        assertTrue(environment instanceof EnvironmentDialog);
        View window = environment.getWindow().getDecorView();
        assertEquals("56 dB", text(window, R.id.environment_db_view));
        Mic.amplitude = 10000;
        Mic.idle(500);
        // The open dialog follows new readings without being reopened.
        assertEquals("76 dB", text(window, R.id.environment_db_view));
        assertEquals("Like heavy traffic", text(window, R.id.environment_description_view));
        LinearLayout bands = (LinearLayout) environment.findViewById(R.id.environment_levels_layout);
        // Twelve level bands are listed. Child 6 is the 71-80 dB band that contains 76, and it
        // carries a background.
        assertEquals(12, bands.getChildCount());
        assertTrue(bands.getChildAt(6).getBackground() != null);
        assertEquals("71-80 dB: Like heavy traffic", ((TextView) bands.getChildAt(6)).getText().toString());
        environment.findViewById(R.id.close_view).performClick();
        assertFalse(environment.isShowing());
    }

    @Test
    public void ratingPromptShowsOnStartWithACountedLaunch() {
        // setUp's start counted the first launch with the microphone granted.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        rating.findViewById(R.id.cancel_view).performClick();
        assertFalse(rating.isShowing());
        assertFalse(AppPreferences.getInstance().isRated());

        // Not again within 6 hours; after them OK stores the rating.
        start();
        // A second start within six hours adds no dialog; one has been shown in total.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Moves the last prompt seven hours back, past the six-hour gap, so the next start shows
        // it again.
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis() - 7 * 3600 * 1000L);
        start();
        rating = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        rating.findViewById(R.id.ok_view).performClick();
        assertFalse(rating.isShowing());
        assertTrue(AppPreferences.getInstance().isRated());
    }
}
