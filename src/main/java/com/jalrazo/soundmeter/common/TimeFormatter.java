/*
 * Formats elapsed milliseconds as a clock string.
 */
package com.jalrazo.soundmeter.common;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Elapsed time as hours, minutes and seconds: 65000 ms gives "00:01:05". Latin digits in
     * every language, like the dB values.
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        // Hours don't wrap at 24: 90000000 ms gives 25:00:00, and leftover milliseconds are
        // dropped.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

}
