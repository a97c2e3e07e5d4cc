/*
 * The calls SettingsPresenter makes back into its screen; SettingsActivity implements them, and
 * finish comes from Activity.
 */
package com.jalrazo.soundmeter.settings;

import android.app.Activity;

public interface SettingsView {

    Activity getActivity();

    void loadAd();

    void setVersionText(String versionText);

    void setLanguageText(String languageText);

    void finish();

}
