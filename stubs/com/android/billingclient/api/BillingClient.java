// Stand-in for Play Billing's BillingClient (3.x API): unpaid but for a test's own purchases. It connects, owns only
// the purchases a test has given, answers a details query only with details a test has set, and ends every purchase flow
// with BILLING_UNAVAILABLE. Callbacks come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zipoapps.premiumhelper.Premium;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0, USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp", SUBS = "subs";
    }

    private static List<SkuDetails> testSkuDetails = new ArrayList<>();
    private static List<Purchase> testPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /** For tests only: the product details that querySkuDetailsAsync answers with (none by default). */
    public static void setSkuDetailsForTest(List<SkuDetails> details) { testSkuDetails = new ArrayList<>(details); }

    /** For tests only: the subscriptions that queryPurchases answers with (none by default); a user who has one is premium. */
    public static void setPurchasesForTest(List<Purchase> purchases) {
        testPurchases = new ArrayList<>(purchases);
        Premium.setHasActivePurchase(!purchases.isEmpty());
    }

    public boolean isReady() { return ready; }

    /**
     * Always reports OK on the main looper without reaching any service; the library binds to the
     * Play Store and can report errors.
     */
    public void startConnection(BillingClientStateListener l) {
        handler.post(() -> {
            ready = true;
            l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() { ready = false; }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : testSkuDetails) if (params.getSkusList().contains(d.getSku())) found.add(d);
        handler.post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""),
                SkuType.SUBS.equals(skuType) ? new ArrayList<>(testPurchases) : new ArrayList<Purchase>());
    }

    /**
     * Never shows a purchase screen. It returns BILLING_UNAVAILABLE and also sends it, with null
     * purchases, to the listener, where the library starts the purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available");
        if (listener != null) handler.post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }
}
