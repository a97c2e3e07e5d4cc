/*
 * Activity base that shows an AdMob banner inside a layout container. It tries a primary ad unit
 * and, if that fails to load, a fallback unit. bindViews must run before initPresenter, because
 * the presenter may call showBanner at once, and showBanner touches both containers. showBanner
 * makes the outer container visible and starts the primary load. When a banner arrives after ads
 * have become disallowed, the outer container is hidden instead. When the fallback fails, the
 * outer container is hidden and onFallbackFailed is called.
 */
package com.jalrazo.soundmeter.ad;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.ad.presenter.BannerAdPresenter;
import com.jalrazo.soundmeter.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.sunfire.decibelmeter.soundmeter.R;

public abstract class BannerAdActivity extends BaseActivity implements BannerAdListener {

    private RelativeLayout adContainer;
    private RelativeLayout bannerContainer;
    private BannerAdPresenter bannerPresenter;

    private void loadPrimaryBanner() {
        // Clearing first drops any earlier banner view, so calling showBanner again does not stack
        // banners in the container.
        bannerContainer.removeAllViews();

        BaseAdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(getPrimaryAdUnitId());

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Only the primary listener chains to the fallback; a fallback failure ends the
                // chain.
                loadFallbackBanner();
            }

            @Override
            public void onAdLoaded() {
                // shouldShowAds is checked again when the ad arrives, since the load is
                // asynchronous and pro status or consent may have changed since showBanner.
                if (AdSettings.shouldShowAds()) {
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });

        bannerView.loadAd(new AdRequest.Builder().build());
        // The view is added right after loadAd is called; whether it is seen depends on the inner
        // container's visibility, which is set on load.
        bannerContainer.addView(bannerView);
    }

    private void loadFallbackBanner() {
        bannerContainer.removeAllViews();

        BaseAdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(getFallbackAdUnitId());

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adContainer.setVisibility(View.GONE);
                // Hook for subclasses, run after the outer container is hidden; the default does
                // nothing.
                onFallbackFailed();
            }

            @Override
            public void onAdLoaded() {
                if (AdSettings.shouldShowAds()) {
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });

        bannerView.loadAd(new AdRequest.Builder().build());
        bannerContainer.addView(bannerView);
    }

    protected void initPresenter() {
        bannerPresenter = new BannerAdPresenter(this);
        bannerPresenter.refreshBanner();
    }

    protected void bindViews() {
        adContainer = findViewById(R.id.ad_layout);
        bannerContainer = findViewById(R.id.ad_banner_layout);
    }

    protected void onFallbackFailed() {
    }

    @Override
    public void showBanner() {
        adContainer.setVisibility(View.VISIBLE);
        loadPrimaryBanner();
    }

    @Override
    public void hideBanner() {
        adContainer.setVisibility(View.GONE);
    }

    public abstract String getPrimaryAdUnitId();

    public abstract String getFallbackAdUnitId();

}
