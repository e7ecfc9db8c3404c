// Stand-in for PremiumHelper's RateHelper: the rate dialog modes.
package com.zipoapps.premiumhelper.ui.rate;

/**
 * Only holds the RateMode enum with its three constants.
 */
public class RateHelper {
    public enum RateMode { NONE, VALIDATE_INTENT, ALL }
}
