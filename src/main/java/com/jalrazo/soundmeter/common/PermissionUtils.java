/*
 * Checks and requests the RECORD_AUDIO permission for an activity. The answer comes later through
 * the activity's permission-result callback, which hands it to onRequestPermissionsResult here to
 * show a toast on denial.
 */
package com.jalrazo.soundmeter.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sunfire.decibelmeter.soundmeter.R;

/**
 * The microphone permission the meter needs.
 */
public class PermissionUtils {

    /**
     * Tags this class's request so its result can be told apart from other requests the activity
     * makes.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 1001;

    public static boolean hasPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the system dialog's answer arrives asynchronously.
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO},
                REQUEST_CODE_RECORD_AUDIO);
    }

    /**
     * Tells the user when the request was denied. Results of other requests are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_RECORD_AUDIO) {
            return;
        }
        // An empty result means the request was interrupted, which grants nothing either.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only a toast: nothing is requested again.
            Toast.makeText(activity, R.string.common_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

}
