/*
 * Opens settings from the meter and then each screen it routes to, always through the intent a
 * real click starts. The tests check the labels settings shows and the intents its rows fire. They
 * check that choosing Arabic stores the language and turns already open screens right to left.
 * They check that every more-apps row opens a store page for its own package. The meter is kept in
 * a field so the language test can check it after the change.
 */
package com.jalrazo.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.language.LanguageActivity;
import com.jalrazo.soundmeter.main.MainActivity;
import com.jalrazo.soundmeter.moreapps.MoreAppsActivity;
import com.jalrazo.soundmeter.settings.SettingsActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings, language and more apps, each reached from the meter.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Clicks viewId, takes the intent that click started, and builds the activity it names, so
     * each screen is reached by the route a user takes. The cast to T is unchecked: if the intent
     * names a different class, the ClassCastException appears where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity returns null when the click started nothing, and this line then
        // throws.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private MainActivity main;

    private SettingsActivity openSettings() throws Exception {
        // Granting the microphone lets the meter finish setup without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(main, R.id.settings_view);
    }

    private static int direction(Activity activity) {
        // The decor view holds the window's resolved layout direction, so it shows whether a
        // locale change reached an activity that was already open.
        return activity.getWindow().getDecorView().getLayoutDirection();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static String nextAction(Activity activity) {
        // Each call consumes one started intent, so clicks and checks must alternate.
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void settingsShowLanguageAndVersionAndRouteClicks() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals("English", text(settings, R.id.language_view));
        assertEquals("1.7.1", text(settings, R.id.version_view));

        settings.findViewById(R.id.feedback_view).performClick();
        // Feedback must start a send-to intent and share a send intent; only the action is
        // checked, not the target.
        assertEquals(Intent.ACTION_SENDTO, nextAction(settings));
        settings.findViewById(R.id.share_view).performClick();
        assertEquals(Intent.ACTION_SEND, nextAction(settings));
        settings.findViewById(R.id.back_view).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choosingArabicStoresItAndFlipsTheOpenSettings() throws Exception {
        SettingsActivity settings = openSettings();
        LanguageActivity language = open(settings, R.id.language_layout);
        LinearLayout list = (LinearLayout) language.findViewById(R.id.language_list_layout);
        // Two languages are listed, and the first, English, starts checked as the current choice.
        assertEquals(2, list.getChildCount());
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());

        list.getChildAt(1).performClick();
        assertTrue(language.isFinishing());
        assertEquals("ar", AppPreferences.getInstance().getLanguage());
        // Settings and the meter were both open before the choice, so the new direction reaches
        // live activities, not just new ones.
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(settings));
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(main));

        // A fresh settings screen, built with no intent, reads the stored language: both its label
        // and its string resources come out in Arabic.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("العربية", text(reopened, R.id.language_view));
        assertEquals("الإعدادات", reopened.getString(R.string.settings_title));
    }

    @Test
    public void eachMoreAppsItemOpensItsStorePage() throws Exception {
        MoreAppsActivity moreApps = open(openSettings(), R.id.more_apps_view);
        // items and packages are parallel arrays: index i pairs a row with the package suffix its
        // store link must end in.
        int[] items = {R.id.magnifying_glass_layout, R.id.flashlight_layout, R.id.currency_converter_layout,
                R.id.unit_converter_layout, R.id.photo_collage_layout, R.id.led_banner_layout, R.id.qr_scanner_layout};
        String[] packages = {"magnifyingglass", "flashlight", "currencyconverter", "unitconverter", "photocollage",
                "ledbanner", "qrscanner"};
        for (int i = 0; i < items.length; i++) {
            moreApps.findViewById(items[i]).performClick();
            // One click, one intent. A row that started nothing would make the next line throw on
            // null.
            Intent intent = shadowOf(moreApps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.example." + packages[i], intent.getDataString());
        }
        // Back must finish the screen rather than start another one.
        moreApps.findViewById(R.id.back_view).performClick();
        assertTrue(moreApps.isFinishing());
    }

}
