/*
 * Supplies the app's remote settings from a bundled XML resource, parsed once into a key-to-string
 * map on first access and cached for the process. getBoolean and getLong convert the cached
 * strings, and bootstrap only forces the load early.
 */
package com.jalrazo.soundmeter.config;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.common.CrashReporter;
import com.sunfire.decibelmeter.soundmeter.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote settings (show_ad, rating_to_play, interstitial_ad_show_interval_second). No
 * remote config server exists here, so the defaults shipped in res/xml/remote_config_defaults.xml
 * are the values.
 */
public class AppBootstrapper {

    /**
     * Null until the first read; afterwards never reloaded.
     */
    private static Map<String, String> values;

    /**
     * Loads the settings. With no server to fetch from, that is reading the shipped defaults.
     */
    public static void bootstrap(Activity activity) {
        getValues();
    }

    /**
     * False for a key that is not set.
     */
    public static boolean getBoolean(String key) {
        // parseBoolean gives true only for "true" in any case, so "1" or "yes" read as false.
        return Boolean.parseBoolean(getValues().get(key));
    }

    /**
     * 0 for a key that is not set.
     */
    public static long getLong(String key) {
        String value = getValues().get(key);
        // Surrounding spaces are trimmed, so " 30 " gives 30; text that isn't a number throws
        // NumberFormatException to the caller.
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    /**
     * Read once, on first use, whether or not bootstrap() was called.
     */
    private static synchronized Map<String, String> getValues() {
        // The lock makes concurrent first readers parse only once.
        if (values == null) {
            Map<String, String> defaults = new HashMap<>();
            XmlResourceParser parser = SoundMeterApplication.getContext().getResources().getXml(R.xml.remote_config_defaults);
            try {
                String tag = null;
                String key = null;
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Clearing the tag keeps whitespace between elements from being read as a
                        // key or value.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT) {
                        // Each <entry> holds a <key> followed by its <value>.
                        if ("key".equals(tag)) {
                            key = parser.getText().trim();
                        } else if ("value".equals(tag)) {
                            // Pairs the value with the most recent key text.
                            defaults.put(key, parser.getText().trim());
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                // A parse error is only logged; the entries read so far are kept, and the partial
                // map is cached like a full one.
                CrashReporter.report(e);
            } finally {
                parser.close();
            }
            values = defaults;
        }
        return values;
    }

}
