/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad server is
 * reachable, so no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
