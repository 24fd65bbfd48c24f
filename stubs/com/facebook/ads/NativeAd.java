/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** Never handed out: NativeAdsManager fills no ad. */
public class NativeAd {
    public boolean isAdInvalidated() {
        return true;
    }

    public String getAdvertiserName() {
        return "";
    }

    public void registerViewForInteraction(View view, MediaView icon, List<View> clickableViews) {
    }
}
