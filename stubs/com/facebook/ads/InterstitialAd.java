/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
