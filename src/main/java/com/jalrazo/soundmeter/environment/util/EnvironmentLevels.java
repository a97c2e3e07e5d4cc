/*
 * Maps a dB value to one of twelve bands and supplies each band's description and range label from
 * string resources. getBandIndex walks TOPS to find the band; the description and range methods
 * take that index.
 */
package com.jalrazo.soundmeter.environment.util;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.sunfire.decibelmeter.soundmeter.R;

/**
 * What a sound level compares to, in bands of 10 dB from 20 dB up, the last one open above
 * 120 dB.
 */
public class EnvironmentLevels {

    /** The highest level of each band; the band after the last one has no top. */
    private static final int[] TOPS = {20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120};

    /**
     * One entry more than TOPS: index 11 is the open band above the last top.
     */
    private static final int[] DESCRIPTIONS = {
            R.string.environment_level_0, R.string.environment_level_1,
            R.string.environment_level_2, R.string.environment_level_3,
            R.string.environment_level_4, R.string.environment_level_5,
            R.string.environment_level_6, R.string.environment_level_7,
            R.string.environment_level_8, R.string.environment_level_9,
            R.string.environment_level_10, R.string.environment_level_11
    };

    public static String getDescription(int db) {
        return getBandDescription(getBandIndex(db));
    }

    public static int getBandCount() {
        return DESCRIPTIONS.length;
    }

    public static int getBandIndex(int db) {
        int index = 0;
        // A top belongs to its own band: 20 gives 0, 21 gives 1, and 125 passes every top to reach
        // 11. Anything at or below 20, negatives included, gives 0.
        while (index < TOPS.length && db > TOPS[index]) {
            index++;
        }
        return index;
    }

    /**
     * The index must lie in 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static String getBandDescription(int index) {
        return SoundMeterApplication.getInstance().getString(DESCRIPTIONS[index]);
    }

    /**
     * The band's levels, such as "51-60 dB", "0-20 dB" or "above 120 dB".
     */
    public static String getBandRange(int index) {
        if (index == TOPS.length) {
            return SoundMeterApplication.getInstance().getString(R.string.environment_range_last, TOPS[index - 1]);
        }
        // Each band starts one above the previous top: index 3 covers 41 to 50.
        int bottom = index == 0 ? 0 : TOPS[index - 1] + 1;
        return SoundMeterApplication.getInstance().getString(R.string.environment_range, bottom, TOPS[index]);
    }
}
