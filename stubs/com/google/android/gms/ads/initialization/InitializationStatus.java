/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad server is reachable, so no
 * ad ever fills.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
