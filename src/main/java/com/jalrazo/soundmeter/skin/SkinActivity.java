/*
 * Shows the available skins in a two-column grid with an adaptive collapsible banner underneath.
 * SkinPresenter drives the screen through SkinView: it supplies the skin list through showSkins,
 * may request a banner through loadAd, and receives clicks by view id. The views and the adapter
 * are created before the presenter starts, because showSkins writes straight into the adapter.
 * While the activity lives it listens for StoreRatingPrompt events, which ReviewHelper posts when
 * a review attempt ends, and asks the adapter to refresh which skins are unlocked.
 */
package com.jalrazo.soundmeter.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.base.eventbus.EventBusHelper;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.rating.fallback.StoreRatingPrompt;
import com.jalrazo.soundmeter.skin.adapter.SkinAdapter;
import com.jalrazo.soundmeter.skin.bean.Skin;
import com.jalrazo.soundmeter.skin.presenter.SkinPresenter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinActivity extends BaseActivity implements SkinView {

    private RecyclerView skinRecyclerView;
    private SkinAdapter skinAdapter;

    private RelativeLayout adRootLayout, adLayout;

    private SkinPresenter presenter;

    /**
     * Only the back row is wired to this listener; the presenter chooses the action by its id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    /**
     * The bus registration here is paired with unregister in onDestroy; the only subscriber method
     * is onRatingFinishEvent.
     */
    private void initPresenter() {
        presenter = new SkinPresenter(this);
        presenter.start();

        EventBusHelper.register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_skin);

        findViewById(R.id.back_view).setOnClickListener(clickListener);

        skinRecyclerView = findViewById(R.id.skin_recycler_view);
        // The grid places two skins in each row.
        skinRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The adapter is attached here, before initPresenter runs, so showSkins never finds
        // skinAdapter null.
        skinAdapter = new SkinAdapter(SkinActivity.this);
        skinRecyclerView.setAdapter(skinAdapter);

        adRootLayout = findViewById(R.id.ad_root_layout);
        adLayout = findViewById(R.id.ad_layout);
    }

    /**
     * Builds a banner as wide as the screen and, if it fails to load, hands over to
     * loadFallbackAd.
     */
    private void loadPrimaryAd() {
        // Removes any earlier banner so the container holds only one AdView.
        adLayout.removeAllViews();

        // The adaptive size takes a width in dp: for example, 1440 / 3.5 = 411.4, which is
        // truncated to 411.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(DisplayUtils.getScreenWidth() / getResources().getDisplayMetrics().density));

        Bundle extras = new Bundle();
        // These extras request a bottom-anchored collapsible banner, with a new random id for each
        // request.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();

        BaseAdView adMobView = new AdView(SkinActivity.this);
        adMobView.setAdSize(adSize);
        adMobView.setAdUnitId("YOUR_SKIN_BANNER_AD_UNIT_ID");
        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad settings are checked again when the ad arrives, so a late banner shown after
                // ads were switched off does not reveal the container.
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
        // The root only turns visible on a successful load, so a failed primary load followed by a
        // failed fallback load leaves it as the layout set it.
        adMobView.loadAd(adRequest);
        adLayout.addView(adMobView);
    }

    /**
     * Same setup as loadPrimaryAd but with the fallback unit and no failure handler, so a second
     * failure stops here.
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

        BaseAdView adMobView = new AdView(SkinActivity.this);
        adMobView.setAdSize(adSize);
        adMobView.setAdUnitId("YOUR_SKIN_FALLBACK_BANNER_AD_UNIT_ID");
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
        Intent intent = new Intent(context, SkinActivity.class);
        context.startActivity(intent);
    }

    /**
     * The view setup must come first, since the presenter's start may call showSkins or loadAd,
     * both of which use fields set in initViews.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The presenter decides whether ads are shown; this always starts with the primary unit.
     */
    @Override
    public void loadAd() {
        loadPrimaryAd();
    }

    /**
     * Replaces the grid's contents with the presenter's list through the adapter.
     */
    @Override
    public void showSkins(List<Skin> skins) {
        skinAdapter.setSkins(skins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called on every destroy, so the bus stops delivering rating events to this destroyed
        // activity.
        EventBusHelper.unregister(this);
    }

    /**
     * Every StoreRatingPrompt on the bus, however the review flow ended, makes the adapter recheck
     * the unlock state on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRatingFinishEvent(StoreRatingPrompt event) {
        skinAdapter.refreshUnlockState();
    }

}
