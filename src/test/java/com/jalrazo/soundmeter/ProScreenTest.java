/*
 * Drives the upgrade screen the way a user reaches it, from the meter's pro button. Without a
 * billing connection in the test environment, the screen shows its fallback price, and continue
 * only raises a toast. Purchases are then fed straight into the BillingManager singleton's
 * onPurchasesUpdated, with no billing client involved. The test checks that only the completed
 * state marks the user pro, closes the screen, and hides the meter's pro button, ad area and ads.
 * The singleton is cleared before each test so no connection state carries over.
 */
package com.jalrazo.soundmeter;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalrazo.soundmeter.ad.AdSettingsTest;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.billing.BillingManager;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.main.MainActivity;
import com.jalrazo.soundmeter.pro.ProActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pro screen from the meter, with no Play Store, and a completed purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class ProScreenTest {

    private MainActivity main;
    private ProActivity pro;

    @Before
    public void setUp() throws Exception {
        // BillingManager keeps a static instance that outlives a test. Nulling it by reflection
        // makes getInstance build a fresh one for this test.
        AdSettingsTest.setStatic(BillingManager.class, "instance", null);
    }

    private void openPro() {
        // Granting the microphone first keeps the meter from stopping to ask for it during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pro_view).performClick();
        // The click only records the intent. ProActivity is built from that same intent, so it
        // sees whatever the meter put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        pro = Robolectric.buildActivity(ProActivity.class, intent).setup().get();
        // Lets main-thread work posted during creation run before any assertion.
        idle();
    }

    @Test
    public void withoutPlayStoreTheFallbackPriceShowsAndContinueStaysUnpaid() {
        openPro();
        assertEquals("$9.99", ((TextView) pro.findViewById(R.id.price_view)).getText().toString());

        pro.findViewById(R.id.continue_layout).performClick();
        idle();
        assertEquals(pro.getString(R.string.billing_unable_to_connect_google_play), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance().isPro());
        assertFalse(pro.isFinishing());

        pro.findViewById(R.id.close_view).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void onlyACompletedPurchaseMakesProClosesTheScreenAndStopsAds() throws Exception {
        AdSettingsTest.storeAgreement();
        openPro();
        assertTrue(AdSettings.shouldShowAds());

        // A pending purchase must change nothing: the user is not pro and the screen stays open.
        purchaseUpdated(4);
        assertFalse(AppPreferences.getInstance().isPro());
        assertFalse(pro.isFinishing());

        purchaseUpdated(0);
        assertTrue(AppPreferences.getInstance().isPro());
        assertTrue(pro.isFinishing());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.pro_view).getVisibility());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.ad_layout).getVisibility());
        assertFalse(AdSettings.shouldShowAds());
    }

    /**
     * What Play hands the purchase path for the pro product in the given JSON state (4 is pending).
     */
    private static void purchaseUpdated(int state) throws Exception {
        // Only purchaseState varies, so every call describes the same product and token.
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"sound_meter_pro\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":false}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Calling the listener directly with an OK result runs the same path a store update would,
        // without connecting a client.
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, "signature")));
        idle();
    }

    private static void idle() {
        // Advances the simulated main looper by two seconds so delayed posts run; wall-clock time
        // does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
