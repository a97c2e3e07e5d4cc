/*
 * Sets up the layout and views, attaches one listener to every id in CLICKABLE_IDS, and then
 * creates MoreAppsActions with this screen as its MoreAppsView. Every click, the back view
 * included, goes to actions.onItemClick with the view's id. The screen itself reacts only to
 * onAdsEnabled, by showing the banner.
 */
package com.jalrazo.soundmeter.moreapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.soundmeter.ad.BannerAdActivity;
import com.jalrazo.soundmeter.moreapps.presenter.MoreAppsActions;
import com.sunfire.decibelmeter.soundmeter.R;

/**
 * Other apps, each opening its store page, with a bottom banner when ads are on.
 */
public class MoreAppsActivity extends BannerAdActivity implements MoreAppsView {

    /**
     * Each id must exist in activity_more_apps, since findViewById's result gets a listener
     * without a null check.
     */
    private static final int[] CLICKABLE_IDS = {R.id.back_view, R.id.magnifying_glass_layout,
            R.id.flashlight_layout, R.id.currency_converter_layout, R.id.unit_converter_layout,
            R.id.photo_collage_layout, R.id.led_banner_layout, R.id.qr_scanner_layout};

    private MoreAppsActions actions;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actions.onItemClick(v.getId());
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, MoreAppsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        bindViews();

        for (int id : CLICKABLE_IDS) {
            findViewById(id).setOnClickListener(clickListener);
        }

        // Created after the listeners are set. Clicks are delivered only once onCreate has
        // returned, so actions is set by the time one arrives.
        actions = new MoreAppsActions(this);
        actions.showAdThenRun();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAdsEnabled() {
        showBanner();
    }

    @Override
    public String getPrimaryAdUnitId() {
        return "ca-app-pub-0000000000000000/7777777777";
    }

    @Override
    public String getFallbackAdUnitId() {
        return "ca-app-pub-0000000000000000/8888888888";
    }

}
