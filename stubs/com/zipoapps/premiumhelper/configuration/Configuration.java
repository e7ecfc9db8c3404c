// Stand-in for PremiumHelper's Configuration: the rate dialog types.
package com.zipoapps.premiumhelper.configuration;

public class Configuration {
    public enum RateDialogType { STARS, THUMBSUP }
}
