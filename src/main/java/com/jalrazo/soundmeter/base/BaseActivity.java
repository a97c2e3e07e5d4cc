/*
 * Base for the app's activities, applying the stored language to each one before the platform's
 * creation runs, so subclasses need no call of their own.
 */
package com.jalrazo.soundmeter.base;

import android.app.Activity;
import android.os.Bundle;

import com.jalrazo.soundmeter.language.helper.LanguageResolver;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the views are created, so every screen inflates in the stored language.
        new LanguageResolver().applyLanguage(this);
        super.onCreate(savedInstanceState);
    }

}
