/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
