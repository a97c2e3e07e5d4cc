/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A blank banner: it takes the size of its AdSize and reports the load result to its listener.
 */
public abstract class BaseAdView extends ViewGroup {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        final String id = adUnitId;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StandIn.isValid(id)) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(StandIn.invalid(id));
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.getWidth() * density);
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Places nothing, as this stub has no child ad view; the SDK's banner lays its loaded ad out
     * inside these bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
