/*
 * Each screen gets its own Play BillingClient. The constructor connects, and after a successful
 * setup it loads the details of the two subscription SKUs and checks current subscriptions,
 * reporting each result through RefreshListener. purchasePremium needs those details loaded first.
 * Finished purchases come back through onPurchasesUpdated, which checks again. The found purchase
 * sits in a static field shared by all instances. The owner calls onResume and onDestroy from its
 * lifecycle.
 */
package com.ixvofen.hourbuddy.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connects the Play billing client for the purchase and subscription screens. Whether the user is
 * premium is read from the premium library (PhUtils), so there is one premium state.
 */
public class BillingHelper implements PurchasesUpdatedListener {
    // The purchase found by the last refresh, or null.
    private static Purchase purchase;

    private final Activity activity;
    private final RefreshListener listener;
    private final BillingClient billingClient;
    private List<SkuDetails> skuDetailsList = new ArrayList<>();

    public interface RefreshListener {
        void onSetup(List<SkuDetails> skuDetailsList);

        void onRefresh(boolean isSubscribed);
    }

    /**
     * Static and independent of any BillingClient connection; the context argument is not read.
     */
    public static boolean isPremium(Context context) {
        return PhUtils.hasActivePurchase();
    }

    /**
     * Returns the purchase stored by the latest refresh of any instance; it is null before the
     * first refresh or when none was found.
     */
    public static Purchase getPurchaseDetails(Context context) {
        return purchase;
    }

    public BillingHelper(Activity activity, RefreshListener listener) {
        this.activity = activity;
        this.listener = listener;
        // This helper is the listener for purchase updates, so onPurchasesUpdated receives the
        // results of launched flows.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // After a failed setup nothing is queried, so the listener gets neither callback
                // and skuDetailsList stays empty, which leaves purchasePremium nothing to launch.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w("BILLING", "setup failed: " + billingResult.getDebugMessage());
                    return;
                }
                // Both run only after a successful setup; the details query answers later on its
                // own callback, while refresh reports straight away.
                querySkuDetails();
                refresh();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList("premium_yearly", "premium_monthly"))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A null list becomes an empty one, so onSetup and purchasePremium never see null.
                skuDetailsList = list != null ? list : new ArrayList<SkuDetails>();
                listener.onSetup(skuDetailsList);
            }
        });
    }

    private void refresh() {
        // A synchronous query, and it reads only subscriptions.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchases = result.getPurchasesList();
        // Only the first returned purchase is kept; a failed query or an empty list stores null,
        // and isSubscribed is then false.
        purchase = result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()
                ? purchases.get(0) : null;
        listener.onRefresh(purchase != null);
    }

    /** Starts the purchase flow for a SKU whose details were loaded; otherwise there is nothing to buy. */
    public void purchasePremium(String sku) {
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails.getSku().equals(sku)) {
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                return;
            }
        }
        Log.w("BILLING", "no details for " + sku);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a list triggers a fresh query instead of using the passed purchases; a
        // cancel or error only logs, and the stored purchase stays as it was.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            refresh();
        } else {
            Log.d("BILLING", "purchase not completed: " + billingResult.getResponseCode());
        }
    }

    public void onResume() {
        // Skips the check until the connection is ready; the setup callback runs the first refresh
        // itself.
        if (billingClient.isReady()) {
            refresh();
        }
    }

    public void onDestroy() {
        // Ends the connection the constructor opened; call this from the owner's onDestroy.
        billingClient.endConnection();
    }
}
