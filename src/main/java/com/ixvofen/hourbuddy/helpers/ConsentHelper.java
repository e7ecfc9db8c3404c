/*
 * Returns true only when the consent library's stored status is PERSONALIZED; any other status,
 * unknown included, gives false.
 */
package com.ixvofen.hourbuddy.helpers;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Personalised ads only with the consent status held by ConsentInformation.
 */
public class ConsentHelper {
    public static boolean canShowPersonalizedAds(Context context) {
        return ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED;
    }
}
