/*
 * Reports pro status by reading the stored flag from AppPreferences.
 */
package com.jalrazo.soundmeter.pro.utils;

import com.jalrazo.soundmeter.common.AppPreferences;

public class ProStatus {
    public static boolean isPro() {
        return AppPreferences.getInstance().isPro();
    }
}
