/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad server is reachable, so no
 * ad ever fills.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(String error) {
        }
    }

    /** No ad server answers, so every request fails. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        callback.onAdFailedToLoad("No fill");
    }

    public void show(Activity activity) {
    }
}
