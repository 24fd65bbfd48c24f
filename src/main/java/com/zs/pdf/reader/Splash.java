/*
 * Shows a splash screen and applies the saved night-mode choice before the activity's views are
 * built. After SPLASH_TIME milliseconds it opens MainActivity, asks the app-open ad manager to
 * show an ad, and closes itself.
 */
package com.zs.pdf.reader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.PdfReader;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.Main.MainActivity;

public class Splash extends AppCompatActivity {


    public static int SPLASH_TIME = 7000;
    public static com.facebook.ads.InterstitialAd mFbInterstitial;
    public static String FB_INTERSTITIAL_PLACEMENT_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    BillingProcessor billingProcessor;
    public static boolean purduct_purchase = false;
    ProgressBar progressBar;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the first inflation already uses the chosen theme; it reads
        // Variables.sharedPreferences, which must already be set because this class assigns it
        // only further down.
        if (Variables.sharedPreferences.getBoolean(Variables.isdarknight, false)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Reassigned from this activity's context so later reads use the named preference file in
        // private mode.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);

        progressBar = findViewById(R.id.progressbar);

        // Runs on the main thread after SPLASH_TIME milliseconds, 7000 by default.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                // The ad is requested after MainActivity has been started and before this activity
                // finishes.
                loadads();
                finish();
            }
        }, SPLASH_TIME);

    }




    private void loadads() {

        PdfReader.appOpenManager.showAdIfAvailable();
    }

    @Override
    protected void onDestroy() {
        // A splash left before SPLASH_TIME opens nothing.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

}
