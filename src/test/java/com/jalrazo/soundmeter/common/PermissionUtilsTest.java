/*
 * Starts the meter without the microphone permission and checks that it asks for exactly
 * RECORD_AUDIO. answer feeds the reply straight into onRequestPermissionsResult and reads the
 * chart duration afterwards. Denial leaves the duration at zero and shows a toast; a grant starts
 * timing and shows no toast.
 */
package com.jalrazo.soundmeter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalrazo.soundmeter.main.MainActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The meter started without the microphone permission asks for it; the answer decides whether it
 * measures.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity meter;
    private ShadowActivity.PermissionsRequest request;

    @Before
    public void setUp() {
        // Nothing grants the microphone here, so setup ends with a permission request to inspect.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        meter = controller.get();
        request = shadowOf(meter).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String answer(int result) {
        // The request code and permissions are passed back exactly as requested, so the activity
        // matches the reply to its own request.
        meter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        // Two seconds of looper time is long enough for a started measurement to show 00:00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((TextView) meter.findViewById(R.id.chart_duration_view)).getText().toString();
    }

    @Test
    public void denialIsToldAndStartsNothing() {
        assertEquals("00:00:00", answer(PackageManager.PERMISSION_DENIED));
        assertEquals(meter.getString(R.string.common_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantStartsMeasuring() {
        // The grant is recorded before answering so the app's own permission check agrees with the
        // result it is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("00:00:01", answer(PackageManager.PERMISSION_GRANTED));
        assertNull(ShadowToast.getLatestToast());
    }
}
