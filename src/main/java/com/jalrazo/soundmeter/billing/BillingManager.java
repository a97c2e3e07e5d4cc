/*
 * Sells and restores the pro upgrade through the Play billing client. The singleton connects as
 * soon as it is created; each new connection starts queries for owned purchases and for the
 * product details, and purchase() connects if needed before launching the billing flow with those
 * details. Purchase results from both paths end in handlePurchases, which acknowledges a completed
 * pro purchase, stores the pro flag and posts BillingRefreshFinishEvent; onPurchasesUpdated then
 * tells the PurchaseListener saved by the last purchase() call.
 */
package com.jalrazo.soundmeter.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.billing.event.BillingRefreshFinishEvent;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.CrashReporter;

import java.util.Collections;
import java.util.List;

/**
 * The pro upgrade, a one-time product bought through Google Play Billing. Only a purchase in the
 * PURCHASED state for the pro product stores the pro flag.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * The one product handled here: it names the product queried for details and is the only
     * product whose purchase sets pro.
     */
    private static final String PRO_PRODUCT_ID = "sound_meter_pro";

    private static BillingManager instance;

    private BillingClient billingClient;
    /**
     * Stays null when the query fails or returns no matching product; purchase() then reports
     * failure.
     */
    private ProductDetails productDetails;
    /**
     * Set by each purchase() call and never cleared, because results reach onPurchasesUpdated
     * apart from the call that started the flow.
     */
    private PurchaseListener purchaseListener;

    /**
     * Created lazily under a lock; the constructor builds the client from
     * SoundMeterApplication.getContext(), so the first call must come after the application's
     * onCreate.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Connects at once, so an owned purchase restores pro and the price is known early.
     */
    private BillingManager() {
        // The client reports purchase results to this object's onPurchasesUpdated; pending
        // one-time purchases are enabled, so a purchase can arrive in a pending state before it
        // completes.
        billingClient = BillingClient.newBuilder(SoundMeterApplication.getContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // No listener and no follow-up: a failed start-up connection stays silent, and the next
        // purchase() tries again.
        connect(null, null);
    }

    /**
     * Null until the product details have been received.
     */
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    /**
     * Connects if needed, then opens the purchase flow for the pro product. The result reaches the
     * listener through onPurchasesUpdated.
     */
    public void purchase(final Activity activity, final PurchaseListener listener) {
        purchaseListener = listener;
        connect(listener, new Runnable() {
            @Override
            public void run() {
                // onReady runs even after a failed details query, so a missing product is caught
                // here.
                if (productDetails == null) {
                    listener.onPurchaseFailed();
                    return;
                }
                BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(params))
                        .build();
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                // OK only means the flow opened; the outcome arrives later through
                // onPurchasesUpdated. Any other code fails at once.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onPurchaseFailed();
                }
            }
        });
    }

    /**
     * Runs onReady once the service is connected and the product details are queried; a new
     * connection also queries owned purchases. When the service can't be reached, the listener, if
     * any, hears onConnectionFailed.
     */
    private void connect(final PurchaseListener listener, final Runnable onReady) {
        // An existing connection only refreshes the details; owned purchases are queried only when
        // a connection is made.
        if (billingClient.isReady()) {
            queryProductDetails(onReady);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    queryProductDetails(onReady);
                } else if (listener != null) {
                    listener.onConnectionFailed();
                }
            }

            // Nothing is done here; once the client is no longer ready, the next connect() starts
            // a new connection.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProductDetails(final Runnable onReady) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRO_PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // On an error the previous details stay, which may be null.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (ProductDetails details : list) {
                        if (PRO_PRODUCT_ID.equals(details.getProductId())) {
                            productDetails = details;
                        }
                    }
                }
                // Runs whatever the query returned; callers check productDetails themselves.
                if (onReady != null) {
                    onReady.run();
                }
            }
        });
    }

    /**
     * Restores pro from a purchase the account already owns.
     */
    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // On an error the stored pro flag is left as it is; owning nothing never clears it
                // either, since handlePurchases only sets pro.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(list);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Null when purchase() was never called; pro is then still stored, but nobody is told.
        PurchaseListener listener = purchaseListener;
        int code = billingResult.getResponseCode();
        // handlePurchases is true only for a completed pro purchase, so OK with a pending purchase
        // falls through to the branches below.
        if (code == BillingClient.BillingResponseCode.OK && handlePurchases(list)) {
            if (listener != null) {
                listener.onPurchaseSucceeded();
            }
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The account already owns pro: querying purchases restores the flag and posts
            // BillingRefreshFinishEvent, and the listener hears nothing from this path.
            queryPurchases();
        } else if (listener != null) {
            if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener.onPurchaseCanceled();
            } else if (code == BillingClient.BillingResponseCode.OK) {
                // A pending purchase: pro waits until it completes.
            } else {
                listener.onPurchaseFailed();
            }
        }
    }

    /**
     * Stores pro and posts BillingRefreshFinishEvent when the list holds a completed pro purchase,
     * acknowledging it if needed. Returns whether it did.
     */
    private boolean handlePurchases(List<Purchase> list) {
        if (list == null) {
            return false;
        }
        for (Purchase purchase : list) {
            // Only the first completed pro purchase is handled; the loop returns on it.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getProducts().contains(PRO_PRODUCT_ID)) {
                if (!purchase.isAcknowledged()) {
                    // Asynchronous, and pro is stored without waiting for it. A failed
                    // acknowledgement is tried again whenever handlePurchases sees the purchase,
                    // as on the next connection's purchase query.
                    acknowledge(purchase);
                }
                // Stored before the event is posted, so subscribers reading isPro already see
                // true.
                AppPreferences.getInstance().setPro(true);
                new BillingRefreshFinishEvent().post();
                return true;
            }
        }
        return false;
    }

    /**
     * Play refunds a purchase that stays unacknowledged for three days.
     */
    private void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Only logged; nothing is retried here.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    CrashReporter.report(new IllegalStateException("acknowledge failed: " + billingResult.getDebugMessage()));
                }
            }
        });
    }

    /**
     * A purchase() call may end with no callback at all: a pending purchase and an already owned
     * product report nothing here.
     */
    public interface PurchaseListener {
        void onPurchaseSucceeded();

        void onPurchaseCanceled();

        void onPurchaseFailed();

        void onConnectionFailed();
    }
}
