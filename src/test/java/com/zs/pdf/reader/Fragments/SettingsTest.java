/*
 * Tests the Settings tab and the Subscription screen: the theme toggle that rebuilds MainActivity,
 * navigation to Subscription, the share and privacy-policy intents, and purchase handling. Play
 * billing is replaced by a dynamic proxy of the billing service interface. Robolectric is told to
 * hand that proxy's binder to the billing bind intent, so the app's billing code talks to it
 * in-process. The purchase flag checked throughout is read from shared preferences.
 */
package com.zs.pdf.reader.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.zs.pdf.BuildConfig;
import com.zs.pdf.R;
import com.zs.pdf.reader.AppCase;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.Main.MainActivity;
import com.zs.pdf.reader.Main.PdfActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SettingsTest extends AppCase {

    private static View settings(MainActivity main) {
        return tab(main, Settings.class).getView();
    }

    private static int themeIcon(View settings) {
        // The resource id behind the current theme icon; lights and dark are the two states
        // checked.
        return shadowOf(((ImageView) settings.findViewById(R.id.iv_theme)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themeRowSavesTheChoiceSwapsTheIconAndRebuildsTheScreen() {
        MainActivity main = startMain(null);
        View light = settings(main);
        assertEquals(R.drawable.lights, themeIcon(light));
        // The icon swaps at once; the saved choice and the rebuild show up only after idling.
        light.findViewById(R.id.rl_theme).performClick();
        assertEquals(R.drawable.dark, themeIcon(light));
        idle();
        assertTrue(Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
        // The old activity is destroyed and its controller now holds the rebuilt one, which latest
        // returns.
        assertTrue(main.isDestroyed());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        MainActivity dark = (MainActivity) latest();
        settings(dark).findViewById(R.id.rl_theme).performClick();
        idle();
        assertFalse(Variables.sharedPreferences.getBoolean(Variables.isdarknight, true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The icon is read from the activity rebuilt by the second toggle.
        assertEquals(R.drawable.lights, themeIcon(settings((MainActivity) latest())));
    }

    @Test
    public void removeAdsOpensSubscriptionWhoseBackButtonLeaves() {
        MainActivity main = startMain(null);
        settings(main).findViewById(R.id.rl_removead).performClick();
        Subscription subscription = follow(main, Subscription.class);
        subscription.findViewById(R.id.back_btn).performClick();
        assertTrue(subscription.isFinishing());
    }

    @Test
    public void shareAndPrivacyPolicyStartTheirIntents() {
        MainActivity main = startMain(null);
        settings(main).findViewById(R.id.rl_share).performClick();
        // The share intent is wrapped in a chooser; the chooser carries the original intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with a store query for this app's own application id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + BuildConfig.APPLICATION_ID));

        settings(main).findViewById(R.id.rl_privacypolicy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(main.getString(R.string.privacy_policy_url)), policy.getData());
    }

    @Test
    public void withoutPlayTheSubscribeButtonsBuyNothing() {
        // No billing service is bound here, so neither button can start a purchase screen or set
        // the flag.
        Subscription subscription = start(Subscription.class, null);
        subscription.findViewById(R.id.one_monthly_sub).performClick();
        subscription.findViewById(R.id.yearly_sub).performClick();
        idle();
        assertNull(shadowOf(subscription).getNextStartedActivity());
        assertFalse(Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false));
    }

    @Test
    public void aPurchaseScreenResultReachesTheBillingLibraryWhichRejectsItsSignature() {
        Subscription subscription = start(Subscription.class, null);
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"one_month\"}").putExtra("INAPP_DATA_SIGNATURE", "forged");
        shadowOf(subscription).callOnActivityResult(32459, Activity.RESULT_OK, result);
        // Activity.RESULT_OK is -1, so a log line under the library's tag that starts "resultCode
        // = -1" shows the result reached it.
        assertTrue(ShadowLog.getLogsForTag("iabv3").stream().anyMatch(log -> log.msg.startsWith("resultCode = -1")));
        // The purchase carries a forged signature, so the flag stays false.
        assertFalse(Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false));
    }

    @Test
    public void anOwnedSubscriptionSetsTheFlagThenNoAdsLoadAndEveryTapOpens() throws Exception {
        ownedOnPlay("{\"productId\":\"" + Variables.month_product_ID + "\",\"purchaseToken\":\"token\"}");
        // AsyncTask work then runs on the calling thread, so the billing check finishes within
        // start and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(Subscription.class, null);
        idle();
        // The owned subscription, reported by the bound service, sets the purchase flag.
        assertTrue(Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false));

        pdf("paid.pdf");
        MainActivity main = startMain(null);
        // With the flag set, neither Files nor Bookmark creates a native ads manager.
        assertNull(tab(main, Files.class).nativeAdsManager);
        assertNull(tab(main, Bookmark.class).nativeAdsManager);
        View open = row((RecyclerView) main.findViewById(R.id.pdf_file_rv), 0, R.id.parent_rl);
        // All three taps open the viewer, where an unpaid user's third tap opens nothing.
        for (int tap = 0; tap < 3; tap++) {
            open.performClick();
            follow(main, PdfActivity.class);
        }
    }

    /** A Play billing service that reports the given subscription as owned. */
    private static void ownedOnPlay(String purchase) {
        // The Binder carries the proxy, so a bind returns it as the service.
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(SettingsTest.class.getClassLoader(),
                new Class<?>[] {IInAppBillingService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getPurchases")) {
                        // args[2] is the purchase type; only "subs" reports the given purchase,
                        // every other type reports an empty list.
                        boolean subs = "subs".equals(args[2]);
                        Bundle owned = new Bundle();
                        owned.putInt("RESPONSE_CODE", 0);
                        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(subs ? Collections.singletonList(purchase) : Collections.emptyList()));
                        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(subs ? Collections.singletonList("signature") : Collections.emptyList()));
                        return owned;
                    }
                    // asBinder returns the binder, methods returning int return 0, and every other
                    // method returns null.
                    return method.getName().equals("asBinder") ? binder : method.getReturnType() == int.class ? 0 : null;
                });
        // With the interface attached, a lookup of the local interface by this descriptor returns
        // the proxy directly instead of a remote stub.
        binder.attachInterface(service, "com.android.vending.billing.IInAppBillingService");
        // Robolectric answers a bindService for this intent by connecting the given component to
        // this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
    }
}
