/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * The SDK's full-screen ad screen. The stand-in never starts it; the app only tells it apart.
 */
public class AdActivity extends Activity {
}
