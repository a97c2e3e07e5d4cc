/*
 * Starts two outgoing intents from an activity: a feedback email with the address and subject from
 * resources, and a plain-text share carrying the app's store web link.
 */
package com.jalrazo.soundmeter.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalrazo.soundmeter.common.market.MarketUtils;
import com.sunfire.decibelmeter.soundmeter.R;

public class ShareHelper {

    public static void sendFeedbackEmail(Activity activity) {
        // ACTION_SENDTO with a mailto: URI is only taken by email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.common_feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.common_feedback_subject));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.common_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a text with the app's store link.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is the store's web URL with this app's package name appended, filled into the
        // share text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.common_share_text,
                MarketUtils.WEB_DETAILS_URL + activity.getPackageName()));
        activity.startActivity(intent);
    }

}
