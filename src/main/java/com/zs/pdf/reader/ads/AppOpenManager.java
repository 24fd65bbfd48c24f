/*
 * Holds at most one loaded app-open ad and shows it over whichever activity last resumed. The
 * constructor registers the manager for the application's activity lifecycle callbacks, so
 * currentActivity follows each resume and is cleared when that same activity is destroyed. Of
 * those callbacks only resume and destroy do anything. showAdIfAvailable needs both a held ad and
 * a tracked activity to show. If either is missing it starts a load, and the load's callback
 * stores the ad for a later call.
 */
package com.zs.pdf.reader.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad. showAdIfAvailable shows it over the current activity when it is loaded,
 * otherwise it asks for one, to be shown at the next call.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void showAdIfAvailable() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Dropping the reference after showing means each loaded ad is shown at most once; the
            // next call finds null and loads a new one.
            appOpenAd = null;
        } else {
            // A call while no activity is resumed also lands here, so a held ad is replaced by
            // whatever this load returns.
            AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                }
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying an older activity after a newer one has resumed
        // keeps the newer one tracked.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
