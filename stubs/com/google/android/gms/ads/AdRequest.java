/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad server is reachable, so no
 * ad ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
