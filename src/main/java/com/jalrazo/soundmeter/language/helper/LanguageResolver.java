/*
 * Keeps the language list, maps a code to its display-name resource, and reads and writes the
 * chosen code through AppPreferences. applyLanguage uses the stored code rather than a parameter,
 * so setLanguage has to run first. It then sets the JVM default locale and rewrites the
 * configuration of both the given context's resources and the application's.
 */
package com.jalrazo.soundmeter.language.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.Locale;

/**
 * The app's languages and the stored choice among them. English comes first and is the default.
 */
public class LanguageResolver {

    /**
     * Index-matched with LANGUAGE_NAMES: adding a language means adding its code and its name at
     * the same position in both arrays.
     */
    public static final String[] LANGUAGES = {"en", "ar"};

    private static final int[] LANGUAGE_NAMES = {R.string.language_english, R.string.language_arabic};

    public String getLanguage() {
        return AppPreferences.getInstance().getLanguage();
    }

    public void setLanguage(String language) {
        AppPreferences.getInstance().setLanguage(language);
    }

    public int getLanguageNameRes() {
        return getLanguageNameRes(getLanguage());
    }

    public int getLanguageNameRes(String language) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return LANGUAGE_NAMES[i];
            }
        }
        // An unknown or null code falls back to the first name; for example "fr" gives
        // language_english.
        return LANGUAGE_NAMES[0];
    }

    /**
     * Puts the stored language on the context's resources and the application's, so texts read
     * later and screens created later use it.
     */
    public void applyLanguage(Context context) {
        Locale locale = new Locale(getLanguage());
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private void updateResources(Resources resources, Locale locale) {
        // A copy, so the resources' own configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Also sets the layout direction from the locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
