// Stand-in for Play Billing's Purchase (3.x API, with getSku()): a purchase read from its JSON; the billing stand-in makes none.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject o;

    /**
     * The signature is dropped, so getSignature is absent, unlike the library's Purchase.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        o = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() { return o.optString("productId"); }
    public String getOrderId() { return o.optString("orderId"); }
    public String getPackageName() { return o.optString("packageName"); }
    public boolean isAutoRenewing() { return o.optBoolean("autoRenewing"); }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() { return billingResult.getResponseCode(); }
        public List<Purchase> getPurchasesList() { return purchases; }
    }
}
