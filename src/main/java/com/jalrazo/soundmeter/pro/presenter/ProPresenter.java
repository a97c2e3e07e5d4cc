/*
 * Drives the upgrade screen through ProView. It shows the price once at setup, starts a purchase
 * or closes the screen on click, and closes the screen when a billing refresh reports pro status.
 * Price lookup and purchase both go through the BillingManager singleton.
 */
package com.jalrazo.soundmeter.pro.presenter;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.billing.BillingManager;
import com.jalrazo.soundmeter.common.CrashReporter;
import com.jalrazo.soundmeter.pro.ProView;
import com.jalrazo.soundmeter.pro.utils.ProStatus;
import com.sunfire.decibelmeter.soundmeter.R;

public class ProPresenter {
    private ProView view;

    public ProPresenter(ProView view) {
        this.view = view;
    }

    private void closeView() {
        view.finish();
    }

    /**
     * Only a connection failure gives feedback: a short toast built from the application instance.
     * The succeeded, canceled and failed callbacks leave the screen as it is.
     */
    private void startPurchase() {
        BillingManager.getInstance().purchase(view.getActivity(), new BillingManager.PurchaseListener() {
            @Override
            public void onPurchaseSucceeded() {
            }

            @Override
            public void onPurchaseCanceled() {
            }

            @Override
            public void onPurchaseFailed() {
            }

            @Override
            public void onConnectionFailed() {
                Toast.makeText(SoundMeterApplication.getInstance(),
                        SoundMeterApplication.getInstance().getString(R.string.billing_unable_to_connect_google_play),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updatePrice() {
        ProductDetails detail = BillingManager.getInstance().getProductDetails();
        // Fallback shown when product details are null or reading the formatted price throws. For
        // example, if getOneTimePurchaseOfferDetails returns null, the NullPointerException is
        // reported and this string stays.
        String price = "$9.99";
        if (detail != null) {
            try {
                price = detail.getOneTimePurchaseOfferDetails().getFormattedPrice();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
        view.showPrice(price);
        // The interstitial is requested after the price is shown, and only when ads are enabled.
        if (AdSettings.shouldShowAds()) {
            InterstitialAdManager.getInstance().showAdOnResume(view.getActivity());
        }
    }

    /**
     * Runs after each billing refresh. It finishes the view only if the stored flag says pro;
     * otherwise the screen stays open.
     */
    public void refreshProState() {
        Log.i("myc", "ProPresenter, onBillingRefreshFinishEvent, ProUtils.isPro() : " + ProStatus.isPro());
        if (ProStatus.isPro()) {
            view.finish();
        }
    }

    /**
     * Ids other than close and continue are ignored.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.close_view:
                closeView();
                break;
            case R.id.continue_layout:
                startPurchase();
                break;
        }
    }
}
