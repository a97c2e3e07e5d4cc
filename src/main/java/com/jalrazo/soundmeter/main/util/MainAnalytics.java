/*
 * Stateless static helpers: trackMainScreen writes a single info line under the MainAnalytics tag,
 * and getSamplingConfig returns the fixed rate that SoundSampler is constructed with.
 */
package com.jalrazo.soundmeter.main.util;

import android.util.Log;

/**
 * No analytics service runs here: the meter's screen views go to the log. It also holds the
 * recording settings the meter hands to SoundSampler.
 */
public class MainAnalytics {

    private static final String TAG = "MainAnalytics";

    public static void trackMainScreen() {
        Log.i(TAG, "main screen");
    }

    /**
     * The sample rate in Hz for SoundSampler; 44100 is the one rate every device records.
     */
    public static int getSamplingConfig() {
        return 44100;
    }
}
