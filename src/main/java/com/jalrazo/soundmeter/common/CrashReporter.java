/*
 * Writes a reported throwable to the error log with its stack trace, under the CrashReporter tag.
 */
package com.jalrazo.soundmeter.common;

import android.util.Log;

/**
 * No crash reporting service runs here, so reported errors go to the log.
 */
public class CrashReporter {

    public static void report(Throwable throwable) {
        Log.e("CrashReporter", "Reported error", throwable);
    }

}
