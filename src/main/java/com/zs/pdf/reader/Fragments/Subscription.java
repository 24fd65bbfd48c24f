/*
 * Sells a monthly or yearly subscription through the anjlab BillingProcessor and records ownership
 * as one boolean in the shared preferences held by Variables. onCreate builds the processor before
 * wiring the buttons. The library then calls onBillingInitialized and onProductPurchased, and
 * onActivityResult hands purchase-flow results back to it.
 */
package com.zs.pdf.reader.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Variables;

public class Subscription extends AppCompatActivity implements BillingProcessor.IBillingHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // Must run before the buttons or onActivityResult touch bp, because both dereference it.
        initlize_billing();

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.one_monthly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Puchase_item(1);
            }
        });

        findViewById(R.id.yearly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Puchase_item(2);
            }
        });
    }

    BillingProcessor bp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the billing flow consumed the result; only other
        // results reach the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // commit writes synchronously, so the flag is stored before this callback returns.
        Variables.sharedPreferences.edit().putBoolean(Variables.ispuduct_puchase, true).commit();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        boolean isSubouser = false;

        // Reloads owned purchases from Google; the subscription checks run only if that load
        // reports true.
        boolean readytoPurchase = bp.loadOwnedPurchasesFromGoogle();
        if (readytoPurchase) {
            isSubouser = bp.isSubscribed(Variables.month_product_ID);
            // Monthly is checked first and yearly only when monthly is absent; either sets the
            // same flag, and this method only ever writes true.
            if (isSubouser)
                Variables.sharedPreferences.edit().putBoolean(Variables.ispuduct_puchase, true).commit();
            else if (bp.isSubscribed(Variables.yearly_product_ID)) {
                Variables.sharedPreferences.edit().putBoolean(Variables.ispuduct_puchase, true).commit();
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    public void initlize_billing() {
        bp = new BillingProcessor(this, getString(R.string.licensekey), this);
        bp.initialize();
    }

    /**
     * 1 subscribes to the monthly product and 2 to the yearly one; any other value, or a device
     * without the in-app billing service, starts nothing.
     */
    public void Puchase_item(int product) {
        if (!BillingProcessor.isIabServiceAvailable(this)) {
        } else {
            switch (product) {
                case 1:
                    bp.subscribe(this, Variables.month_product_ID);
                    break;
                case 2:
                    bp.subscribe(this, Variables.yearly_product_ID);
                    break;
            }
        }

    }
}
