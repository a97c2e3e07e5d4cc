/*
 * Converts dp to pixels and reads the screen size from the application's display metrics, so
 * callers need no context, but nothing here works before the application's onCreate.
 */
package com.jalrazo.soundmeter.common;

import android.util.DisplayMetrics;

import com.jalrazo.soundmeter.SoundMeterApplication;

public class DisplayUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return SoundMeterApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel: 10dp at density 3 gives 30.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

}
