package com.lorbebex.screenmirroring.castscreen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * App-open ads: keeps one ad loaded for the app-open unit of MainApplication's AdConfig and shows
 * it when the app comes to the front. Built in MainApplication.onCreate after adConfig is set.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppOpenManager";

    /**
     * Loads use the application, so no screen is held while an ad loads.
     */
    private final Application application;
    /**
     * The ad waiting to be shown; null while loading, after a failure, and from the moment one is
     * shown.
     */
    private AppOpenAd appOpenAd;
    /**
     * isLoading stops a second request while one is in flight; isShowing stops a second ad while
     * one is on screen.
     */
    private boolean isLoading;
    private boolean isShowing;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registered before the first load, so the first screen start is already counted.
        application.registerActivityLifecycleCallbacks(this);
        // Started at once, so an ad may be ready by the next time the app comes to the front.
        loadAd();
    }

    private void loadAd() {
        // At most one ad is loading or held at any time.
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(application, MainApplication.getAdConfig().getAppOpenId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // No retry here; the next trip to the front starts another load.
                        isLoading = false;
                        Log.d(TAG, "App-open ad not loaded: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the loaded ad on the activity, or starts a load when there is none. An ad is shown
     * once, so the next one is loaded when it closes.
     */
    private void showAdIfAvailable(Activity activity) {
        if (isShowing) {
            return;
        }
        // With no ad ready, this trip to the front shows nothing; the load serves the next one.
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared before show, so the load started when the ad closes gets past the null check in
        // loadAd.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isShowing = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                isShowing = false;
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        });
        // Set before show, so a screen started while the ad is up cannot show a second one.
        isShowing = true;
        ad.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // From 0 to 1: the app came to the front (a rotation stops the old screen only after the
        // new one started, so it never counts).
        if (startedActivities == 1) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
