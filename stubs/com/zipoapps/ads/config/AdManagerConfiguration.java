// Stand-in for PremiumHelper's AdManagerConfiguration: keeps the ad unit ids it is built with (no ads are shown).
package com.zipoapps.ads.config;

public class AdManagerConfiguration {
    public String banner, interstitial, rewarded, nativeAd, exitBanner, exitNative;

    public static class Builder {
        private final AdManagerConfiguration c = new AdManagerConfiguration();

        public Builder bannerAd(String id) { c.banner = id; return this; }
        public Builder interstitialAd(String id) { c.interstitial = id; return this; }
        public Builder rewardedAd(String id) { c.rewarded = id; return this; }
        public Builder nativeAd(String id) { c.nativeAd = id; return this; }
        public Builder exitBannerAd(String id) { c.exitBanner = id; return this; }
        public Builder exitNativeAd(String id) { c.exitNative = id; return this; }
        public AdManagerConfiguration build() { return c; }
    }
}
