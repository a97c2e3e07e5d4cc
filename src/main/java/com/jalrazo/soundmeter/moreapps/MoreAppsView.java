/*
 * MoreAppsActivity implements it: finish closes the screen, getActivity returns the activity
 * itself, and onAdsEnabled shows the banner.
 */
package com.jalrazo.soundmeter.moreapps;

import android.app.Activity;

/**
 * Operations MoreAppsActions needs from the more-apps screen.
 */
public interface MoreAppsView {

    void finish();

    Activity getActivity();

    void onAdsEnabled();

}
