/*
 * Opens the meter with the agreement stored and checks its layout after both banner units fail to
 * load. The ad area is gone, and the dashboard height is computed as if no banner took any space.
 */
package com.jalrazo.soundmeter.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.main.MainActivity;
import com.google.android.gms.ads.AdView;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerAdActivityTest {

    @Test
    public void meterHidesTheAdAreaWhenBothBannerUnitsFail() {
        AdSettingsTest.storeAgreement();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A banner was requested; its primary and fallback ids are placeholders, so both failed:
        // the ad area is hidden and the dashboard is laid out with no room kept for a banner.
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ad_banner_layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        // The height available to the layout is the screen height minus 10 dp at top and bottom.
        int layoutHeight = DisplayUtils.getScreenHeight() - 2 * DisplayUtils.dpToPx(10f);
        // The dashboard takes 32.2% of that height, truncated. For example, with 1000 px and 10 dp
        // = 10 px, the layout height is 980 and the dashboard gets (int) 315.56 = 315.
        assertEquals((int) (layoutHeight * .322f), activity.findViewById(R.id.dashboard_layout).getLayoutParams().height);
    }
}
