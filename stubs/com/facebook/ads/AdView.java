/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it takes its place in the layout and never shows an ad. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
