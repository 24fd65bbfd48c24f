/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it never shows an ad, so it takes no room. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd() {
    }
}
