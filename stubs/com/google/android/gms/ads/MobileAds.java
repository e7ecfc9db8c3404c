// Stand-in for Mobile Ads' MobileAds: keeps the global request configuration.
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * Only stored; no request reads it, unlike the SDK.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }
}
