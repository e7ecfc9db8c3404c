// Stand-in for PremiumHelper's PremiumHelperConfiguration: keeps every value its builder is given, by name.
package com.zipoapps.premiumhelper.configuration.appconfig;

import android.app.Activity;

import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration;

import java.util.HashMap;
import java.util.Map;

public class PremiumHelperConfiguration {
    private final Map<String, Object> values;

    private PremiumHelperConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    /** The value set through the builder method of that name, or null. */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder(boolean isDebug) {
            values.put("isDebug", isDebug);
        }

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder introActivityClass(Class<? extends Activity> c) { return put("introActivityClass", c); }
        public Builder mainActivityClass(Class<? extends Activity> c) { return put("mainActivityClass", c); }
        public Builder configureMainOffer(String sku) { return put("mainOffer", sku); }
        public Builder startLikeProActivityLayout(int layout) { return put("startLikeProActivityLayout", layout); }
        public Builder relaunchPremiumActivityLayout(int layout) { return put("relaunchPremiumActivityLayout", layout); }
        public Builder relaunchOneTimeActivityLayout(int layout) { return put("relaunchOneTimeActivityLayout", layout); }
        public Builder rateDialogConfiguration(RateDialogConfiguration c) { return put("rateDialogConfiguration", c); }
        public Builder adManagerConfiguration(AdManagerConfiguration admob, AdManagerConfiguration applovin) {
            put("adManagerConfiguration", admob);
            return put("applovinConfiguration", applovin);
        }
        public Builder preventAdFraud(boolean prevent) { return put("preventAdFraud", prevent); }
        public Builder setInterstitialCapping(long seconds) { return put("interstitialCapping", seconds); }
        public Builder useTestAds(boolean test) { return put("useTestAds", test); }
        public Builder setHappyMomentCapping(long seconds) { return put("happyMomentCapping", seconds); }
        public Builder termsAndConditionsUrl(String url) { return put("termsAndConditionsUrl", url); }
        public Builder privacyPolicyUrl(String url) { return put("privacyPolicyUrl", url); }

        public PremiumHelperConfiguration build() {
            return new PremiumHelperConfiguration(new HashMap<>(values));
        }
    }
}
