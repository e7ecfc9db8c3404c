// Stand-in for PremiumHelper's RateDialogConfiguration: keeps the rate dialog settings it is built with.
package com.zipoapps.premiumhelper.ui.rate;

import com.zipoapps.premiumhelper.configuration.Configuration;

/**
 * Each builder method sets one public field on a single instance and returns the builder; build()
 * hands back that same instance, not a copy.
 */
public class RateDialogConfiguration {
    public Configuration.RateDialogType dialogType;
    public RateHelper.RateMode dialogMode;
    public RateBarDialogStyle dialogStyle;
    public int rateSessionStart;
    public String supportEmail, supportEmailVip;

    public static class Builder {
        private final RateDialogConfiguration c = new RateDialogConfiguration();

        public Builder dialogType(Configuration.RateDialogType type) { c.dialogType = type; return this; }
        public Builder dialogMode(RateHelper.RateMode mode) { c.dialogMode = mode; return this; }
        public Builder dialogStyle(RateBarDialogStyle style) { c.dialogStyle = style; return this; }
        public Builder rateSessionStart(int session) { c.rateSessionStart = session; return this; }
        public Builder supportEmail(String email) { c.supportEmail = email; return this; }
        public Builder supportEmailVip(String email) { c.supportEmailVip = email; return this; }
        public RateDialogConfiguration build() { return c; }
    }

    public static class RateBarDialogStyle {
        public int buttonColor;

        public static class Builder {
            private final RateBarDialogStyle s = new RateBarDialogStyle();

            public Builder buttonColor(int colorRes) { s.buttonColor = colorRes; return this; }
            public RateBarDialogStyle build() { return s; }
        }
    }
}
