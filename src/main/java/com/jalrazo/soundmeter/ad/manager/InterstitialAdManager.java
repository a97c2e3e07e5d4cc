/*
 * Process-wide singleton that preloads one AdMob interstitial and shows it on request, no more
 * often than a configured interval. Ad unit ids are added with the chainable addAdUnitId. After
 * registerLifecycleCallbacks, each created activity triggers a preload 100 ms later. A preload
 * copies the ids into a queue and tries them in order through one shared load callback, until one
 * loads or the queue empties. showAdOnResume checks settings, activity state, the held ad and the
 * interval before showing. After the ad shows or fails to show, it is dropped and a new preload
 * starts.
 */
package com.jalrazo.soundmeter.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.common.CrashReporter;
import com.jalrazo.soundmeter.config.AppBootstrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {

    private static InterstitialAdManager instance;
    /**
     * Interstitial ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Ms of the last show; set by showAdOnResume and again by the full-screen callback. It starts
     * at zero, so the first interval check compares against the full epoch time.
     */
    private long lastShowTime;
    /**
     * Configured ids in priority order; a duplicate is kept and tried again.
     */
    private List<String> adUnitIds = new ArrayList<>();
    /**
     * Queue for one preload pass, refilled from adUnitIds each time and consumed from the front by
     * loadNext.
     */
    private List<String> preloadIdList = new ArrayList<>();
    /**
     * True from the start of a pass until an ad loads, the queue runs dry on failure, or an ad is
     * shown.
     */
    private boolean isLoadingAd = false;

    private InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }

        return instance;
    }

    // Loads the next ad unit id still waiting in the preload list.
    private void loadNext() {
        Log.i("InterstitialAd", "loadNext, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
        // An empty queue ends the pass quietly; onAdFailedToLoad relies on this after it clears
        // isLoadingAd.
        if (!preloadIdList.isEmpty()) {
            try {
                Context context = SoundMeterApplication.getContext().getApplicationContext();
                AdRequest request = new AdRequest.Builder().build();
                // The id is removed before loading, so a failure callback sees only untried ids;
                // with ids A and B, this call loads A and leaves B queued.
                String adUnitId = preloadIdList.remove(0);
                InterstitialAd.load(context, adUnitId, request, loadCallback);
            } catch (Exception e) {
                // The exception is reported rather than propagated, and no load callback follows
                // for this id.
                CrashReporter.report(e);
            }
        }
    }

    /**
     * One callback instance serves every load in a pass, so it reads the shared queue to decide
     * whether to go on.
     */
    private InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Continuing the example: A fails with B queued, so isLoadingAd stays true and
            // loadNext loads B. B then fails with the queue empty, so the flag is cleared and
            // loadNext does nothing.
            if (preloadIdList.isEmpty()) {
                isLoadingAd = false;
            }

            Log.i("InterstitialAd", "onAdFailedToLoad, loadAdError = " + loadAdError);
            Log.i("InterstitialAd", "onAdFailedToLoad, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
            Log.i("InterstitialAd", "onAdFailedToLoad, isLoadingAd = " + isLoadingAd);

            loadNext();
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            Log.i("InterstitialAd", "onAdLoaded, interstitialAd = " + ad);

            interstitialAd = ad;
            // The full-screen callback is attached at load time, so every held ad reports its show
            // or failure back here.
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            isLoadingAd = false;
        }
    };

    /**
     * Starts a pass only when none is running and no ad is held, so repeated triggers from
     * activity creation and from shows do nothing extra.
     */
    private void preload() {
        Log.i("InterstitialAd", "preload, isLoadingAd = " + isLoadingAd);
        if (isLoadingAd) {
            return;
        }

        Log.i("InterstitialAd", "preload, interstitialAd = " + interstitialAd);
        if (interstitialAd != null) {
            return;
        }

        isLoadingAd = true;
        // The queue is rebuilt from adUnitIds, so ids added since the last pass are included.
        preloadIdList.clear();
        preloadIdList.addAll(adUnitIds);
        loadNext();
    }

    /**
     * Shared by every loaded ad; each of its paths resets the state and requests the next ad.
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.i("InterstitialAd", "onAdFailedToShowFullScreenContent, adError = " + adError.getMessage());
            // A failed show runs the same path as onAdShowedFullScreenContent(): the ad is dropped,
            // the time stamped and a preload started.
            onAdShowedFullScreenContent();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.i("InterstitialAd", "onAdShowedFullScreenContent.");
            // Clearing isLoadingAd and nulling the ad lets both early returns in preload pass.
            isLoadingAd = false;
            interstitialAd = null;
            // This overwrites the stamp that showAdOnResume set just before, moving the interval
            // start to the moment of the show or failure.
            lastShowTime = System.currentTimeMillis();

            preload();
        }

    };

    /**
     * Returns without effect unless an ad is held and the activity is still usable; the caller
     * gets no result.
     */
    private void showAd(Activity activity) {
        Log.i("InterstitialAd", "show, interstitialAd = " + interstitialAd);
        Log.i("InterstitialAd", "show, activity = " + activity);

        if (interstitialAd == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        interstitialAd.show(activity);
    }


    /**
     * Returns this for chaining; ids added after a pass has started apply from the next pass.
     */
    public InterstitialAdManager addAdUnitId(String adUnitId) {
        adUnitIds.add(adUnitId);
        return this;
    }

    /**
     * Only onActivityCreated does work, scheduling a preload 100 ms later; the other callbacks
     * just log. Returns this for chaining.
     */
    public InterstitialAdManager registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("InterstitialAd", "onActivityCreated, activity = " + activity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("InterstitialAd", "onActivityCreated, postDelayed, preload.");
                        preload();
                    }
                }, 100);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("InterstitialAd", "onActivityResumed, activity = " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("InterstitialAd", "onActivityPaused, activity = " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i("InterstitialAd", "onActivityDestroyed, activity = " + activity);
            }
        });

        return this;
    }

    /**
     * True only while an ad is held; it turns false once the ad is shown or fails to show.
     */
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }


    /**
     * Returns true only when the ad's show was called; otherwise false, checking settings,
     * activity, held ad and interval in that order.
     */
    public boolean showAdOnResume(Activity activity) {
        boolean showAd = AdSettings.shouldShowAds();
        Log.i("InterstitialAd", "showAdOnResume, activity = " + activity);
        Log.i("InterstitialAd", "showAdOnResume, showAd = " + showAd);
        Log.i("InterstitialAd", "showAdOnResume, interstitialAd = " + interstitialAd);

        if (!showAd) {
            return false;
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        if (interstitialAd == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // The config value is in seconds and is scaled to ms; for example, 60 becomes 60,000.
        long intervalTime = AppBootstrapper.getLong("interstitial_ad_show_interval_second") * 1000;
        Log.i("InterstitialAd", "showAdOnResume, intervalTime = " + intervalTime);
        Log.i("InterstitialAd", "showAdOnResume, currentTime - lastShowTime = " + (currentTime - lastShowTime));
        // Example: with 60,000 ms and the last show 30,000 ms ago, 30,000 < 60,000, so nothing is
        // shown.
        if (currentTime - lastShowTime < intervalTime) {
            return false;
        }

        // The time is recorded before showAd, so the interval counts from this attempt even before
        // the ad reports back.
        lastShowTime = currentTime;

        showAd(activity);
        return true;
    }

}
