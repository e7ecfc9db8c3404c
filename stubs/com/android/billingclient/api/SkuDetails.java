// Stand-in for Play Billing's SkuDetails (3.x API): a product's details read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject o;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        o = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return o.optString("productId"); }
    public String getPrice() { return o.optString("price"); }
    public long getPriceAmountMicros() { return o.optLong("price_amount_micros"); }
    public String getPriceCurrencyCode() { return o.optString("price_currency_code"); }

    @Override
    public String toString() { return "SkuDetails: " + json; }
}
