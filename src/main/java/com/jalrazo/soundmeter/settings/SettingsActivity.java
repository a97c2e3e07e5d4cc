/*
 * Shows the settings screen: language and version labels, five clickable rows, and an adaptive
 * collapsible banner at the bottom. Each click is forwarded as a view id to SettingsPresenter. The
 * presenter decides what to do and calls back through the SettingsView methods to set the labels,
 * load the ad or finish. onCreate builds the views before creating the presenter, because the
 * presenter's start writes to the text views straight away and may request an ad. The activity
 * stays on the event bus until onDestroy, so a language change can update the layout direction.
 */
package com.jalrazo.soundmeter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.base.eventbus.EventBusHelper;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.language.event.LanguageChangedEvent;
import com.jalrazo.soundmeter.settings.presenter.SettingsPresenter;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity implements SettingsView {

    private TextView languageView, versionView;

    /**
     * adRootLayout is the container that is made visible once a banner loads; adLayout holds the
     * AdView itself.
     */
    private RelativeLayout adRootLayout, adLayout;

    private SettingsPresenter presenter;

    /**
     * One listener serves all five rows; the presenter chooses the action by the clicked view's
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    /**
     * Builds a banner as wide as the screen and, if it fails to load, hands over to
     * loadFallbackAd.
     */
    private void loadPrimaryAd() {
        // Clears any earlier banner so that only one AdView sits in the container.
        adLayout.removeAllViews();

        // The adaptive size takes a width in dp, so the screen width is divided by density: for
        // example, 1080 / 2.75 = 392.7, which is truncated to 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(DisplayUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        Bundle extras = new Bundle();
        // These AdMob network extras ask for a collapsible banner anchored at the bottom, with a
        // fresh random id generated for every request.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();

        BaseAdView adMobView = new AdView(SettingsActivity.this);
        adMobView.setAdSize(adSize);
        adMobView.setAdUnitId("YOUR_SETTINGS_BANNER_AD_UNIT_ID");
        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad settings are checked again when the ad arrives, so a banner that loads after
                // ads were turned off leaves the container's visibility unchanged.
                if (!AdSettings.shouldShowAds()) {
                    return;
                }
                adRootLayout.setVisibility(View.VISIBLE);
            }

            // Retry with the fallback ad unit when this banner fails to load.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                loadFallbackAd();
            }
        });
        // Loading starts before the view is attached, but the root only becomes visible in
        // onAdLoaded, so a failed load never shows an empty container.
        adMobView.loadAd(adRequest);
        adLayout.addView(adMobView);
    }

    /**
     * Same setup as loadPrimaryAd but with the fallback unit and no failure handler, so a second
     * failure ends the chain instead of looping back.
     */
    private void loadFallbackAd() {
        adLayout.removeAllViews();

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(DisplayUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();

        BaseAdView adMobView = new AdView(SettingsActivity.this);
        adMobView.setAdSize(adSize);
        adMobView.setAdUnitId("YOUR_SETTINGS_FALLBACK_BANNER_AD_UNIT_ID");
        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!AdSettings.shouldShowAds()) {
                    return;
                }
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });
        adMobView.loadAd(adRequest);
        adLayout.addView(adMobView);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Views must exist before the presenter starts, since start() sets the language and version
     * text immediately.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    protected void initPresenter() {
        // This registration is paired with unregister in onDestroy; the only subscriber method
        // here is onLanguageEvent.
        EventBusHelper.register(this);

        presenter = new SettingsPresenter(this);
        presenter.start();
    }

    protected void initViews() {
        // The layout is inflated first because every findViewById below reads from it.
        setContentView(R.layout.activity_settings);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.language_layout).setOnClickListener(clickListener);
        findViewById(R.id.more_apps_view).setOnClickListener(clickListener);
        findViewById(R.id.feedback_view).setOnClickListener(clickListener);
        findViewById(R.id.share_view).setOnClickListener(clickListener);

        // Both labels take the current skin's primary color.
        int primaryColor = SkinColors.getPrimaryColor();

        languageView = findViewById(R.id.language_view);
        languageView.setTextColor(primaryColor);

        versionView = findViewById(R.id.version_view);
        versionView.setTextColor(primaryColor);

        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    /**
     * Lets the presenter launch other screens and helpers with this Activity as the context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The presenter calls this only when ads are enabled; it always starts with the primary unit.
     */
    @Override
    public void loadAd() {
        loadPrimaryAd();
    }

    @Override
    public void setVersionText(String versionName) {
        versionView.setText(versionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called on every destroy, so the bus stops holding this activity and its views.
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread because it touches the window. It copies the layout direction from
     * the current resource configuration onto the decor view, which turns the screen around for
     * right-to-left languages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageChangedEvent event) {
        getWindow().getDecorView().setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
    }

    @Override
    public void setLanguageText(String language) {
        languageView.setText(language);
    }

}
