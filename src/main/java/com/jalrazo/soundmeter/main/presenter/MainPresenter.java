/*
 * Drives the sound meter's main screen by polling a SoundSampler on the main-thread Handler and
 * pushing results to the MainView: a calibrated dB value, a needle angle, a rolling chart, and
 * running min/avg/max and elapsed time. startSampling makes the first poll 500 ms later. From then
 * on each updateReading call schedules the next one 100 ms later, until stopSampling clears the
 * sampler or a pause removes the pending task. Click handlers first check recording permissions
 * and request them when missing. They then open dialogs or screens, toggle or reset the session,
 * or save it by prepending a History record to the Gson-serialized list kept in AppPreferences.
 */
package com.jalrazo.soundmeter.main.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.adjust.AdjustDialog;
import com.jalrazo.soundmeter.recorder.SoundSampler;
import com.jalrazo.soundmeter.config.AppBootstrapper;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.CrashReporter;
import com.jalrazo.soundmeter.common.PermissionUtils;
import com.jalrazo.soundmeter.common.TimeFormatter;
import com.jalrazo.soundmeter.loader.AdLoader;
import com.jalrazo.soundmeter.environment.EnvironmentDialog;
import com.jalrazo.soundmeter.environment.util.EnvironmentLevels;
import com.jalrazo.soundmeter.history.HistoryActivity;
import com.jalrazo.soundmeter.history.repository.HistoryRepository;
import com.jalrazo.soundmeter.history.bean.History;
import com.jalrazo.soundmeter.main.MainView;
import com.jalrazo.soundmeter.main.util.MainAnalytics;
import com.jalrazo.soundmeter.pro.ProActivity;
import com.jalrazo.soundmeter.pro.utils.ProStatus;
import com.jalrazo.soundmeter.rating.RatingDialog;
import com.jalrazo.soundmeter.settings.SettingsActivity;
import com.jalrazo.soundmeter.skin.SkinActivity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.sunfire.decibelmeter.soundmeter.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * All fields are read and written on the main thread, because every poll and every animator
 * callback runs through the main Looper.
 */
public class MainPresenter {


    private MainView view;

    /**
     * The initial 0-to-target sweep, kept so reset can cancel it.
     */
    private ValueAnimator sweepAnimator;
    /**
     * The most recent short tracking animation; each accepted reading replaces it with a new one.
     */
    private ValueAnimator trackAnimator;

    /**
     * firstSweep is true until the opening sweep starts, and sweepFinished is set only by that
     * sweep's end listener. Tracking animations run only after the sweep ends, so readings that
     * arrive during the 300 ms sweep do not move the needle.
     */
    private boolean firstSweep;
    private boolean sweepFinished;
    private float targetAngle;
    private float startAngle;

    private SoundSampler soundSampler;
    private AdjustDialog adjustDialog;
    private EnvironmentDialog environmentDialog;

    private Handler handler;
    /**
     * Starts at 200 so the first accepted reading is shown at once; see updateReading for the
     * cadence.
     */
    private int sampleCounter;
    private int currentDb;
    private int calibrationOffset;
    private int sumDb;
    /**
     * Integer.MAX_VALUE works as "no reading yet" so that the first accepted reading always
     * becomes the minimum.
     */
    private int minDb;
    private int avgDb;
    private int maxDb;
    private int sampleCount;
    private long elapsedMillis;
    /**
     * Holds at most 150 clamped readings, about 15 seconds at the 100 ms poll interval, oldest
     * first.
     */
    private List<Integer> dbSamples;
    /**
     * False only while the user has paused; constructor and reset both set it true.
     */
    private boolean running;

    private Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            updateReading();
        }
    };

    public MainPresenter(MainView view) {
        this.view = view;

        firstSweep = true;
        sweepFinished = false;
        targetAngle = 0;
        startAngle = 0;
        sampleCounter = 200;
        currentDb = 0;
        calibrationOffset = AppPreferences.getInstance().getCalibrationOffset();
        sumDb = 0;
        sampleCount = 0;
        minDb = Integer.MAX_VALUE;
        avgDb = 0;
        maxDb = 0;
        elapsedMillis = 0;
        dbSamples = new ArrayList<>();
        running = true;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * INVISIBLE hides the Pro entry but keeps its layout space.
     */
    private void updateProVisibility() {
        if (!ProStatus.isPro()) {
            view.setProVisibility(View.VISIBLE);
        } else {
            view.setProVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always returns false. The dialog shows only when the user has neither rated nor dismissed
     * the prompt and the launch count is above zero. In addition, either no prompt time is stored
     * (0 or less), or more than 6 hours (21,600,000 ms) have passed since the stored time. This
     * method does not write the prompt time itself.
     */
    public boolean maybeShowRating() {
        if (!AppPreferences.getInstance().isRated() && !AppPreferences.getInstance().isRatingDismissed()) {
            if (AppPreferences.getInstance().getLaunchCount() > 0) {
                long lastShown = AppPreferences.getInstance().getLastRatingPromptTime();
                if (lastShown > 0) {
                    long now = System.currentTimeMillis();
                    if (now - lastShown > 6 * 60 * 60 * 1000) {
                        new RatingDialog(view.getActivity()).show();
                    }
                } else {
                    new RatingDialog(view.getActivity()).show();
                }
            }
        }
        return false;
    }

    private void showAdIfAllowed() {
        boolean canShow = AdSettings.shouldShowAds();
        Log.i("ump", "canShowAd: " + canShow);
        if (canShow) {
            AdLoader.getInstance().loadAd(view.getActivity());
        }
    }

    /**
     * Resets every on-screen value to 0 before any reading arrives; sampling itself is not started
     * here.
     */
    public void initialize() {
        MainAnalytics.trackMainScreen();
        updateProVisibility();
        view.applySkin();

        view.setDbValue(String.valueOf(0));
        view.setEnvironmentDescription(EnvironmentLevels.getDescription(0));
        view.setMinDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setAvgDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setMaxDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setDurationText(TimeFormatter.format(0));

        if (AppPreferences.getInstance().hasNewHistory()) {
            view.setHistoryDotVisibility(View.VISIBLE);
        } else {
            view.setHistoryDotVisibility(View.INVISIBLE);
        }

        // The launch count goes up only when permissions are already held. Because this runs
        // before maybeShowRating, which needs a count above zero, a first launch with permissions
        // granted can already show the rating prompt.
        if (PermissionUtils.hasPermissions(view.getActivity())) {
            int launchCount = AppPreferences.getInstance().getLaunchCount() + 1;
            AppPreferences.getInstance().setLaunchCount(launchCount);
        } else {
            PermissionUtils.requestPermissions(view.getActivity());
        }

        // Bootstrap failures are reported and swallowed so that the rest of initialization still
        // runs.
        try {
            AppBootstrapper.bootstrap(view.getActivity());
        } catch (Exception e) {
            CrashReporter.report(e);
        }

        if (AdSettings.shouldShowAds()) {
            InterstitialAdManager.getInstance().showAdOnResume(view.getActivity());
        }

        maybeShowRating();
        showAdIfAllowed();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The offset is re-read on every resume, so a new calibration applies to the next reading.
     * When already running, nothing else happens. After a pause the sampler is either created, or
     * the existing one is polled at once, which also restarts the 100 ms loop.
     */
    public void onResume() {
        calibrationOffset = AppPreferences.getInstance().getCalibrationOffset();
        if (!running) {
            running = true;
            if (soundSampler == null) {
                startSampling();
            } else {
                updateReading();
            }
        }
    }

    public void close() {
        view.finish();
    }

    /**
     * This only hides the banner for Pro users; it never shows it again.
     */
    public void refreshProState() {
        updateProVisibility();
        if (ProStatus.isPro()) {
            view.hideBanner();
        }
    }

    public void trackScreenView() {
        MainAnalytics.trackMainScreen();
    }

    /**
     * startSampling checks permissions again, so a denied request leaves sampling off.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(view.getActivity(), requestCode, permissions, grantResults);
        startSampling();
    }

    public void refreshView() {
        view.applySkin();
    }

    /**
     * Does nothing without permissions or while paused. stopSampling runs first so that only one
     * sampler and one pending poll exist, even when called repeatedly.
     */
    public void startSampling() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            return;
        }
        if (!running) {
            return;
        }
        stopSampling();
        soundSampler = new SoundSampler(MainAnalytics.getSamplingConfig());
        soundSampler.start();
        handler.postDelayed(sampleTask, 500);
    }

    /**
     * Setting the sampler to null also ends a loop already under way, because updateReading
     * returns early without scheduling the next poll.
     */
    public void stopSampling() {
        handler.removeCallbacks(sampleTask);
        if (soundSampler != null) {
            soundSampler.stop();
            soundSampler = null;
        }
    }

    /**
     * Readings are truncated to int. A raw value of 0 or below leaves the needle, chart,
     * statistics and displayed number unchanged, but elapsed time still advances and the next poll
     * is still scheduled. currentDb then keeps that raw value.
     */
    private void updateReading() {
        if (soundSampler == null) {
            return;
        }
        currentDb = (int) soundSampler.readDb();
        if (currentDb > 0) {
            // The adjust dialog receives the raw reading, before the calibration offset is applied
            if (adjustDialog != null && adjustDialog.isShowing()) {
                adjustDialog.setDb(currentDb);
            }
            currentDb = currentDb + calibrationOffset;

            if (environmentDialog != null && environmentDialog.isShowing()) {
                environmentDialog.setDb(currentDb);
            }

            animateNeedle();

            // Dropping the oldest value before adding keeps the window at 150 entries.
            if (dbSamples.size() >= 150) {
                dbSamples.remove(0);
            }
            // Only the chart is clamped to 0..120; the min, average and max below use the
            // unclamped calibrated value, which a negative offset can push below zero.
            if (currentDb < 0) {
                dbSamples.add(0);
            } else if (currentDb > 120) {
                dbSamples.add(120);
            } else {
                dbSamples.add(currentDb);
            }

            // X positions are list indexes, so the chart scrolls left by one point once the window
            // is full.
            List<Entry> entries = new ArrayList<>();
            for(int i = 0; i < dbSamples.size(); i++){
                entries.add(new Entry(i, dbSamples.get(i)));
            }

            view.updateChart(entries);

            // The big number and the description update on every second accepted reading. The
            // counter goes from 200 (show, reset to 0, then 100) to 100, then 200 (show), and so
            // on, so they refresh about every 200 ms while the chart refreshes every 100 ms.
            if (sampleCounter >= 200) {
                view.setDbValue(String.valueOf(currentDb));
                view.setEnvironmentDescription(EnvironmentLevels.getDescription(currentDb));
                sampleCounter = 0;
            }
            sampleCounter = sampleCounter + 100;

            if (minDb > currentDb) {
                minDb = currentDb;
            }
            view.setMinDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), minDb));

            // The sum is checked in long arithmetic so that it cannot wrap. When it would reach
            // Integer.MAX_VALUE, the sum and the count restart, and the average starts again from
            // this reading.
            if ((long) sumDb + currentDb >= Integer.MAX_VALUE) {
                sumDb = 0;
                sampleCount = 0;
            }
            sumDb = sumDb + currentDb;
            // Integer division against the count before it is incremented. For example, readings
            // 50 and 61 give 111 / 2 = 55.
            avgDb = sumDb / (sampleCount + 1);
            sampleCount++;
            view.setAvgDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), avgDb));

            if (maxDb < currentDb) {
                maxDb = currentDb;
            }
            view.setMaxDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), maxDb));
        }

        // Elapsed time counts poll ticks at a nominal 100 ms each and does not read the clock, so
        // pauses and skipped readings with no poll scheduled do not add time.
        elapsedMillis = elapsedMillis + 100;
        view.setDurationText(TimeFormatter.format(elapsedMillis));

        handler.postDelayed(sampleTask, 100);
    }

    /**
     * The angle is dB × 1.5, clamped to 0..180, so 60 dB gives 90° and 120 dB or more pins the
     * needle at 180°. The first call sweeps from 0 over 300 ms. After that sweep ends, each
     * reading animates for 50 ms from the last end angle, which fits within the 100 ms poll
     * interval.
     */
    private void animateNeedle() {
        if (firstSweep) {
            firstSweep = false;
            targetAngle = currentDb * 1.5f;
            if (targetAngle < 0) {
                targetAngle = 0;
            } else if (targetAngle > 180) {
                targetAngle = 180;
            }

            sweepAnimator = ValueAnimator.ofFloat(0, targetAngle);
            sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentDegree = (float) animation.getAnimatedValue();
                    view.setPointerAngle(currentDegree);
                }
            });
            sweepAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This listener also runs when reset cancels the animator, which is why reset
                    // clears the flags after cancelling.
                    startAngle = targetAngle;
                    sweepFinished = true;
                }
            });
            sweepAnimator.setDuration(300);
            sweepAnimator.start();
        }

        if (sweepFinished) {
            targetAngle = currentDb * 1.5f;
            if (targetAngle < 0) {
                targetAngle = 0;
            } else if (targetAngle > 180) {
                targetAngle = 180;
            }

            trackAnimator = ValueAnimator.ofFloat(startAngle, targetAngle);
            trackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentDegree = (float) animation.getAnimatedValue();
                    view.setPointerAngle(currentDegree);
                }
            });
            trackAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Tracking always starts from the last angle an animation reached, not from
                    // where the needle is drawn mid-animation.
                    startAngle = targetAngle;
                }
            });
            trackAnimator.setDuration(50L);
            trackAnimator.start();
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.adjust_layout:
                openAdjustDialog();
                break;
            case R.id.environment_layout:
                openEnvironmentDialog();
                break;
            case R.id.history_layout:
                openHistory();
                break;
            case R.id.play_pause_layout:
                togglePlayPause();
                break;
            case R.id.pro_view:
                openPro();
                break;
            case R.id.reset_layout:
                reset();
                break;
            case R.id.save_layout:
                saveRecord();
                break;
            case R.id.settings_view:
                openSettings();
                break;
            case R.id.skin_view:
                openSkin();
                break;
            default:
                break;
        }
    }

    private void openSettings() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        SettingsActivity.launch(view.getActivity());
    }

    private void openSkin() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        SkinActivity.launch(view.getActivity());
    }

    private void openAdjustDialog() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        // A new dialog is created on each open and replaces the earlier reference. It starts with
        // the current value of currentDb, and afterwards updateReading feeds it while it is
        // showing.
        adjustDialog = new AdjustDialog(view.getActivity());
        adjustDialog.setDb(currentDb);
        adjustDialog.show();
    }

    private void openEnvironmentDialog() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        // Same as the adjust dialog, but live updates send the calibrated value.
        environmentDialog = new EnvironmentDialog(view.getActivity());
        environmentDialog.setDb(currentDb);
        environmentDialog.show();
    }

    private void openHistory() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        // Opening history clears the new-record marker that saveRecord sets.
        AppPreferences.getInstance().setHasNewHistory(false);
        view.setHistoryDotVisibility(View.INVISIBLE);
        HistoryActivity.launch(view.getActivity());
    }

    /**
     * Pausing removes only the pending poll and leaves the sampler alive, so resuming with
     * updateReading reads at once without a new SoundSampler. The statistics carry over across a
     * pause.
     */
    private void togglePlayPause() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        if (running) {
            running = false;
            handler.removeCallbacks(sampleTask);
            Toast.makeText(view.getActivity(), R.string.main_paused, Toast.LENGTH_SHORT).show();
        } else {
            running = true;
            if (soundSampler == null) {
                startSampling();
            } else {
                updateReading();
            }
        }
        view.updatePlayPauseIcon();
    }

    private void openPro() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        ProActivity.start(view.getActivity());
    }

    /**
     * Mirrors the constructor's field values, and also un-pauses, because running becomes true
     * before sampling restarts with a fresh sampler.
     */
    private void reset() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        stopSampling();
        // Cancelling runs the animators' end listeners, so it comes before the needle flags are
        // cleared.
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        if (trackAnimator != null) {
            trackAnimator.cancel();
        }

        firstSweep = true;
        sweepFinished = false;
        targetAngle = 0;
        startAngle = 0;
        sampleCounter = 200;
        currentDb = 0;
        calibrationOffset = AppPreferences.getInstance().getCalibrationOffset();
        sumDb = 0;
        sampleCount = 0;
        minDb = Integer.MAX_VALUE;
        avgDb = 0;
        maxDb = 0;
        elapsedMillis = 0;
        dbSamples = new ArrayList<>();
        running = true;

        view.setPointerAngle(0);
        view.updateChart(new ArrayList<Entry>());
        view.setDbValue(String.valueOf(0));
        view.setEnvironmentDescription(EnvironmentLevels.getDescription(0));
        view.setMinDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setAvgDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setMaxDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), 0));
        view.setDurationText(TimeFormatter.format(0));
        view.updatePlayPauseIcon();

        startSampling();
    }

    /**
     * The record is a snapshot of the current session; sampling keeps running and the statistics
     * are not cleared.
     */
    private void saveRecord() {
        if (!PermissionUtils.hasPermissions(view.getActivity())) {
            PermissionUtils.requestPermissions(view.getActivity());
            return;
        }
        History record = new History();
        record.setId(UUID.randomUUID().toString());
        // If the date pattern cannot be used, the error is reported and the record is saved
        // without a date.
        try {
            DateFormat format = new SimpleDateFormat(
                    SoundMeterApplication.getInstance().getString(R.string.history_date_format),
                    Locale.ENGLISH);
            record.setDate(format.format(new Date()));
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        // The current value is stored as an int; min, average, max and duration are stored as
        // formatted strings. With no accepted reading yet the minimum is stored as 0, as the screen
        // shows it.
        record.setCurrentDb(currentDb);
        record.setMinDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), minDb == Integer.MAX_VALUE ? 0 : minDb));
        record.setAvgDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), avgDb));
        record.setMaxDb(String.format(Locale.ENGLISH, SoundMeterApplication.getInstance().getString(R.string.common_db), maxDb));
        record.setDuration(TimeFormatter.format(elapsedMillis));
        // A null load is treated as an empty history. The new record goes first, so the list stays
        // newest-first, and the whole list is rewritten as one JSON string on each save.
        HistoryRepository repository = new HistoryRepository();
        List<History> data = repository.loadAll();
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, record);
        String json = new Gson().toJson(data);
        AppPreferences.getInstance().setHistoryJson(json);
        // The flag and the dot mark unseen history until openHistory clears them.
        AppPreferences.getInstance().setHasNewHistory(true);
        view.setHistoryDotVisibility(View.VISIBLE);
        Toast.makeText(view.getActivity(), R.string.main_saved, Toast.LENGTH_SHORT).show();
    }

}
