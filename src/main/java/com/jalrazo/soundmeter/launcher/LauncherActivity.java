/*
 * Hands off to MainActivity.start in onCreate and finishes in the same call, so pressing back on
 * the meter never returns to this screen.
 */
package com.jalrazo.soundmeter.launcher;

import android.os.Bundle;

import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.main.MainActivity;

/**
 * Entry point of the app: opens the meter and closes itself.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.start(this);
        finish();
    }

}
