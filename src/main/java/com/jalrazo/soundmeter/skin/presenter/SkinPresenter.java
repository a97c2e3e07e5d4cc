/*
 * start builds one Skin per position of three index-matched arrays, marks the one whose id equals
 * the stored skin id, and hands the list to the view. It then asks the view to load an ad when
 * AdSettings allows. handleClick reacts only to the back view and ignores any other id.
 */
package com.jalrazo.soundmeter.skin.presenter;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.skin.SkinView;
import com.jalrazo.soundmeter.skin.bean.Skin;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the skin list for the grid and routes the skin screen's clicks.
 */
public class SkinPresenter {

    /**
     * Index-matched with SKIN_ICONS and SKIN_NAMES: a new skin needs an entry at the same position
     * in all three.
     */
    private static final int[] SKIN_IDS = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final int[] SKIN_ICONS = {R.drawable.skin_default_icon, R.drawable.skin_calm_icon,
            R.drawable.skin_quality_icon, R.drawable.skin_fresh_icon, R.drawable.skin_steady_icon,
            R.drawable.skin_mysterious_icon, R.drawable.skin_pink_icon, R.drawable.skin_dynamic_icon};
    private static final int[] SKIN_NAMES = {R.string.skin_default, R.string.skin_calm, R.string.skin_quality,
            R.string.skin_fresh, R.string.skin_steady, R.string.skin_mysterious, R.string.skin_pink,
            R.string.skin_dynamic};

    private SkinView view;

    public SkinPresenter(SkinView view) {
        this.view = view;
    }

    /**
     * The default skin comes first; the stored skin id is the selected one.
     */
    public void start() {
        int selectedId = AppPreferences.getInstance().getSkinId();
        List<Skin> skins = new ArrayList<>();
        for (int i = 0; i < SKIN_IDS.length; i++) {
            // Names come from the application's resources on every start, which
            // LanguageResolver.applyLanguage also updates, so they follow the chosen language. A
            // stored id outside 1 to 8 leaves no skin selected.
            String name = SoundMeterApplication.getInstance().getString(SKIN_NAMES[i]);
            skins.add(new Skin(SKIN_IDS[i], SKIN_ICONS[i], name, SKIN_IDS[i] == selectedId));
        }
        view.showSkins(skins);

        if (AdSettings.shouldShowAds()) {
            view.loadAd();
        }
    }

    public void handleClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                view.finish();
                break;
        }
    }
}
