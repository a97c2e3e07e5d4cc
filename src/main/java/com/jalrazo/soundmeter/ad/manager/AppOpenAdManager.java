/*
 * Process-wide singleton that loads an AdMob app-open ad and shows it when the app returns to the
 * foreground. Nothing runs until registerLifecycleCallbacks is called with the Application. After
 * that, each activity creation schedules a load, each resume records the current activity, and the
 * process ON_START schedules a show over that activity. Loading walks three ad units in a fixed
 * order and stops at the first that loads; a loaded ad stays usable for four hours. Asking to show
 * a missing or stale ad starts a load instead. Dismissal or a failed show clears the ad and loads
 * the next one.
 */
package com.jalrazo.soundmeter.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.ProxyBillingActivity;
import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.launcher.LauncherActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager {

    /**
     * Created lazily by the synchronized getInstance; the constructor is private.
     */
    private static AppOpenAdManager instance;

    /**
     * The loaded ad waiting to be shown; null before the first load and after each dismissal or
     * failed show.
     */
    private AppOpenAd appOpenAd;

    /**
     * Set while an AppOpenAd.load request is in flight, so no loader starts a second request;
     * every load callback clears it.
     */
    private boolean isLoadingAd = false;

    /**
     * True from just before show until the ad is dismissed or fails to show, which blocks a second
     * show meanwhile.
     */
    private boolean isShowingAd = false;

    /**
     * Wall-clock ms of the last successful load; it is zero until then, when appOpenAd is also
     * null.
     */
    private long loadTimeMillis = 0;

    /**
     * Last resumed activity, used as the target of the foreground show; cleared when that activity
     * is destroyed.
     */
    private Activity currentActivity;

    private AppOpenAdManager() {

    }

    public static synchronized AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }

        return instance;
    }

    private boolean isAdAvailable() {
        // Needs both a held ad and a fresh one; an ad older than four hours counts as unavailable,
        // though appOpenAd is not cleared here.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    private void loadAd(Context context) {
        loadAdUnitOne(context);
    }

    // Tries the ad units one after another until one loads.
    private void loadAdUnitOne(final Context context) {
        Log.i("AppOpenAd", "loadAd1, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd1, isAdAvailable() = " + isAdAvailable());

        // With this guard, a second trigger during a load, or while a fresh ad is held, does
        // nothing; the other two loaders repeat it.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        isLoadingAd = true;

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(context, "ca-app-pub-0000000000000000/1111111111", request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("AppOpenAd", "loadAd1, onAdFailedToLoad.");
                // The flag is cleared before chaining, or loadAdUnitTwo's own guard would return
                // at once.
                isLoadingAd = false;
                loadAdUnitTwo(context);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.i("AppOpenAd", "loadAd1, onAdLoaded.");
                appOpenAd = ad;
                isLoadingAd = false;
                // Stamping the time here opens the four-hour window that isAdAvailable checks.
                loadTimeMillis = new Date().getTime();
            }
        });
    }

    private void loadAdUnitTwo(final Context context) {
        Log.i("AppOpenAd", "loadAd2, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd2, isAdAvailable = " + isAdAvailable());

        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(context, "ca-app-pub-0000000000000000/2222222222", request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("AppOpenAd", "loadAd2, onAdFailedToLoad.");

                isLoadingAd = false;
                loadAdUnitThree(context);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.i("AppOpenAd", "loadAd2, onAdLoaded.");

                appOpenAd = ad;
                isLoadingAd = false;
                loadTimeMillis = new Date().getTime();
            }
        });
    }

    private void loadAdUnitThree(Context context) {
        Log.i("AppOpenAd", "loadAd3, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd3, isAdAvailable = " + isAdAvailable());

        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(context, "ca-app-pub-0000000000000000/3333333333", request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The third failure ends the chain with no ad; the next trigger starts again from
                // the first unit.
                Log.i("AppOpenAd", "loadAd3, onAdFailedToLoad.");
                isLoadingAd = false;
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.i("AppOpenAd", "loadAd3, onAdLoaded.");
                appOpenAd = ad;
                isLoadingAd = false;
                loadTimeMillis = new Date().getTime();
            }
        });
    }

    /**
     * Shows the held ad over the given activity. If no usable ad is held, it starts a load with
     * the application context and returns, so a later foreground can show it.
     */
    private void showAdIfAvailable(final Activity activity) {
        Log.i("AppOpenAd", "showAdIfAvailable, isShowingAd = " + isShowingAd);

        if (isShowingAd) {
            return;
        }

        Log.i("AppOpenAd", "showAdIfAvailable, isAdAvailable = " + isAdAvailable());

        if (!isAdAvailable()) {
            loadAd(SoundMeterApplication.getContext());
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("AppOpenAd", "showAdIfAvailable, onAdDismissedFullScreenContent.");

                // Nulling the ad makes isAdAvailable false, so the loadAd below is not skipped by
                // the loader's guard.
                appOpenAd = null;
                isShowingAd = false;

                loadAd(SoundMeterApplication.getContext());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.i("AppOpenAd", "showAdIfAvailable, onAdFailedToShowFullScreenContent.");

                appOpenAd = null;
                isShowingAd = false;

                loadAd(SoundMeterApplication.getContext());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // No state changes here; isShowingAd was already set before show.
                Log.i("AppOpenAd", "showAdIfAvailable, onAdShowedFullScreenContent.");

            }
        });
        // Set before show, so an ON_START arriving while the ad is up is rejected by the
        // isShowingAd check.
        isShowingAd = true;
        Log.i("AppOpenAd", "showAdIfAvailable, show.");
        appOpenAd.show(activity);
    }

    private boolean wasLoadedWithin(long hours) {
        // Example: hours 4 gives 4 × 3,600,000 = 14,400,000 ms; the comparison is strict, so an ad
        // exactly that old is stale.
        return new Date().getTime() - loadTimeMillis < hours * 3600000L;
    }

    public void registerLifecycleCallbacks(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity triggers a load 100 ms later on the looper of the thread
                // running the callback. The loader's guard makes repeated triggers no-ops while a
                // load runs or a fresh ad is held.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(SoundMeterApplication.getContext());
                    }
                }, 100);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("AppOpenAd", "onActivityResumed, activity = " + activity);
                // Recorded on resume, so at the ON_START of a cold launch no activity has resumed
                // yet and currentActivity is still null.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The singleton outlives the activities, so it lets go of a destroyed one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

        });

        // ProcessLifecycleOwner reports ON_START when the app's first activity starts after all
        // were stopped. So this fires on each return to the foreground, not on every activity
        // switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onStart(LifecycleOwner owner) {
                Log.i("AppOpenAd", "onStart, currentActivity = " + currentActivity);
                // Launcher, ad and billing activities are excluded, as is any activity already
                // finishing or destroyed; shouldShowAds is checked only here, not in
                // showAdIfAvailable.
                if (AdSettings.shouldShowAds() && currentActivity != null
                        && !currentActivity.isFinishing()
                        && !currentActivity.isDestroyed()
                        && !(currentActivity instanceof LauncherActivity)
                        && !(currentActivity instanceof AdActivity)
                        && !(currentActivity instanceof ProxyBillingActivity)) {
                    // The show runs 200 ms later on the main thread, over the activity checked here.
                    final Activity checkedActivity = currentActivity;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAdIfAvailable(checkedActivity);
                        }
                    }, 200);
                }
            }

        });

    }

}
