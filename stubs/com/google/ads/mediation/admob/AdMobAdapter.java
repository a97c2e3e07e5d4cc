/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose package
 * does not resolve here. Written from this project's calls; holds only the members it uses.
 */
package com.google.ads.mediation.admob;

/**
 * Names the adapter whose network extras a request carries; the stand-in reads none.
 */
public class AdMobAdapter {
}
