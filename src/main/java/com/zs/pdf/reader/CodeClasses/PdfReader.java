/*
 * Application subclass whose onCreate runs once per process, before any screen. It opens the
 * shared preferences that the static Variables.sharedPreferences field serves to the rest of the
 * app, starts both ad SDKs, and keeps one AppOpenManager for the whole process.
 */
package com.zs.pdf.reader.CodeClasses;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zs.pdf.reader.ads.AppOpenManager;

public class PdfReader extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run first, because fragments read this field without checking for null.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);

        AudienceNetworkAds.initialize(this);

        //Admob Ads Initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Stored statically, so every screen shares this one instance.
        appOpenManager = new AppOpenManager(this);
    }
}
