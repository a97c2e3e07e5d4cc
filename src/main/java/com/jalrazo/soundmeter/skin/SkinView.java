/*
 * The calls SkinPresenter makes back into its screen; SkinActivity implements them, and finish
 * comes from Activity.
 */
package com.jalrazo.soundmeter.skin;

import android.app.Activity;

import com.jalrazo.soundmeter.skin.bean.Skin;

import java.util.List;

public interface SkinView {

    Activity getActivity();

    void loadAd();

    void showSkins(List<Skin> skins);

    void finish();

}
