// Stand-in for Play Billing's SkuDetailsParams: the SKUs and type to query.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    /**
     * Stored but never read, so the billing class here never filters by type.
     */
    private String skuType;

    public static Builder newBuilder() { return new Builder(); }
    public List<String> getSkusList() { return skusList; }

    public static class Builder {
        private final SkuDetailsParams p = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) { p.skusList = skus; return this; }
        public Builder setType(String type) { p.skuType = type; return this; }
        public SkuDetailsParams build() { return p; }
    }
}
