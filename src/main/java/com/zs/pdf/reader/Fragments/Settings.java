/*
 * Settings screen with four rows: a light/dark theme toggle, a remove-ads row that opens
 * Subscription, sharing the app's store link through a chooser, and opening the privacy policy
 * page. The theme choice is a boolean in shared preferences. The icon follows it when the view is
 * built and on each toggle, and the activity is then recreated.
 */
package com.zs.pdf.reader.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.zs.pdf.BuildConfig;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Variables;

public class Settings extends Fragment implements View.OnClickListener {
    View view;
    private ImageView iv_theme;
    private RelativeLayout rl_removeads, rl_theme, rl_share, rl_privacypolicy;
    BillingProcessor bp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        rl_theme = view.findViewById(R.id.rl_theme);
        rl_theme.setOnClickListener(this);

        rl_removeads = view.findViewById(R.id.rl_removead);
        rl_removeads.setOnClickListener(this);

        rl_share = view.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);

        rl_privacypolicy = view.findViewById(R.id.rl_privacypolicy);
        rl_privacypolicy.setOnClickListener(this);

        iv_theme = view.findViewById(R.id.iv_theme);
        // The icon shows the current mode: lights when the flag is unset or false, dark when it is
        // true.
        if (!Variables.sharedPreferences.getBoolean(Variables.isdarknight,false)) {
            iv_theme.setImageDrawable(getContext().getResources().getDrawable(R.drawable.lights));
        } else {
            iv_theme.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dark));
        }

        return view;
    }


    /**
     * Only stores the flag and recreates the activity; unlike the light path, it does not call
     * setDefaultNightMode.
     */
    private void changeAppcolorModeDark() {
        Variables.sharedPreferences.edit().putBoolean(Variables.isdarknight, true).commit();
        getActivity().recreate();
    }

    private void changeAppcolorModeNormal() {
        Variables.sharedPreferences.edit().putBoolean(Variables.isdarknight, false).commit();
        // Sets day mode as the AppCompat default before recreating the activity.
        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO);
        getActivity().recreate();
    }

    private void removeAds() {
            startActivity(new Intent(getActivity(), Subscription.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_theme:

                // Flips the stored mode, light to dark or dark to light, setting the icon for the
                // new mode first.
                if (!Variables.sharedPreferences.getBoolean(Variables.isdarknight, false)) {
                    iv_theme.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dark));
                    changeAppcolorModeDark();
                } else {
                    iv_theme.setImageDrawable(getContext().getResources().getDrawable(R.drawable.lights));
                    changeAppcolorModeNormal();
                }
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.rl_privacypolicy:
                privacyPolicy();
                break;
            case R.id.rl_removead:
                removeAds();
                break;
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page address built from BuildConfig.APPLICATION_ID.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
        startActivity(Intent.createChooser(intent, "Share it"));
    }

    private void privacyPolicy() {
        // The address comes from the privacy_policy_url string resource and is opened with
        // ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

}
