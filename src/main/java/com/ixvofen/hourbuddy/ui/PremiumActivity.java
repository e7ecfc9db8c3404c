/*
 * Presents the premium upgrade screen, with yearly and monthly purchase buttons whose labels and
 * savings line come from BillingHelper's product details. openActivity is the entry point and
 * sends premium users to SubscriptionActivity instead. onCreate wires the buttons and builds the
 * BillingHelper, whose onSetup callback fills in prices and whose onRefresh callback records
 * subscription state. onResume and onDestroy forward to the helper, which onCreate has already
 * created.
 */
package com.ixvofen.hourbuddy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.helpers.BillingHelper;

import java.util.List;

public class PremiumActivity extends Activity {

    ImageView closeBtn;
    TextView termsText;
    MaterialButton purchaseYearlyBtn, purchaseMonthlyBtn;
    TextView yearlySave;
    Activity activity;

    BillingHelper billingHelper;


    /**
     * Premium users never reach this screen; everyone else gets it with the given string as the
     * feature extra.
     */
    public static void openActivity(Context context, String feature) {
        //if a premium user, open subscription activity
        if (BillingHelper.isPremium(context)) {
            SubscriptionActivity.openActivity(context);
            return;
        }
        Intent intent = new Intent(context, PremiumActivity.class);
        intent.putExtra("feature", feature);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        activity = this;


        yearlySave = findViewById(R.id.yearlySave);
        termsText = findViewById(R.id.terms);

        closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page address is Config.SERVER_URL followed by terms.
                WebActivity.openActivity(activity, Config.SERVER_URL + "terms", getString(R.string.terms_and_conditions));
            }
        });

        purchaseYearlyBtn = findViewById(R.id.purchaseYearly);
        purchaseYearlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This product id must match the case in onSetup that labels this button and reads
                // its price.
                billingHelper.purchasePremium("premium_yearly");
            }
        });
        purchaseMonthlyBtn = findViewById(R.id.purchaseMonthly);
        purchaseMonthlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingHelper.purchasePremium("premium_monthly");
            }
        });

        billingHelper = new BillingHelper(PremiumActivity.this, new BillingHelper.RefreshListener() {
            @Override
            public void onSetup(List<SkuDetails> skuDetailsList) {
                // A price stays 0 for any product missing from the list, and currency keeps its
                // default until a product replaces it; when both products are present, the
                // currency of the one listed last is used.
                long yearlyPriceMircos = 0;
                long monthlyPriceMircos = 0;
                String currency = "GBP";

                for (SkuDetails skuDetails : skuDetailsList) {
                    switch (skuDetails.getSku()) {
                        case "premium_yearly":
                            yearlyPriceMircos = skuDetails.getPriceAmountMicros();
                            currency = skuDetails.getPriceCurrencyCode();
                            purchaseYearlyBtn.setText(getString(R.string.button_purchase_yearly_plan, skuDetails.getPrice()));
                            if (Config.DEBUG)
                                Log.d("BILLING", "price:" + skuDetails.getPrice() + "  json:" + skuDetails.toString());
                            break;
                        case "premium_monthly":
                            monthlyPriceMircos = skuDetails.getPriceAmountMicros();
                            currency = skuDetails.getPriceCurrencyCode();
                            purchaseMonthlyBtn.setText(getString(R.string.button_purchase_monthly_plan, skuDetails.getPrice()));
                            if (Config.DEBUG)
                                Log.d("BILLING", "price:" + skuDetails.getPrice() + "  json:" + skuDetails.toString());
                            break;
                    }
                }
                // The saving is twelve monthly payments minus one yearly payment, in micros. For
                // example, 2,990,000 × 12 = 35,880,000, minus 24,990,000 gives 10,890,000, shown
                // as 10.89; if the yearly product is missing, the saving equals a full year of
                // monthly payments.
                long difference = (monthlyPriceMircos * 12) - yearlyPriceMircos;
                float savedVal = difference / 1000000F;
                yearlySave.setText(getString(R.string.save_up_to) + " " + Formatter.formatPriceCurrency(savedVal, currency));
            }

            @Override
            public void onRefresh(boolean isSubscribed) {
                // PrefDao.useTrial is called only for a subscribed result; an unsubscribed result
                // leaves the preferences as they were.
                if (isSubscribed) {
                    PrefDao.useTrial(activity);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        billingHelper.onResume();
    }
}
