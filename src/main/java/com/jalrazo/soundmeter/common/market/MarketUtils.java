/*
 * Opens a package's store page, trying the store app's market: link first and the web page second,
 * with viewIntent adding the new-task flag when the context isn't an activity.
 */
package com.jalrazo.soundmeter.common.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /**
     * A package's page on the store's web site is this followed by the package name.
     */
    public static final String WEB_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the package's page in the store app, or on the store's web site when no store app
     * takes the link.
     */
    public static void openApp(Context context, String packageName) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles market:
            // links, which sends control to the web fallback.
            context.startActivity(viewIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            // Built through viewIntent too, so the same new-task rule applies.
            context.startActivity(viewIntent(context, WEB_DETAILS_URL + packageName));
        }
    }

    private static Intent viewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context outside an activity, such as the application, can only start a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

}
