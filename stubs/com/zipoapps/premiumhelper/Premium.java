// Stand-in for PremiumHelper's Premium facade: always unpaid, shows no offers, ads or rating; opens mail and legal links with plain intents.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class Premium {
    private static final String TAG = "Premium";
    private static boolean hasActivePurchase;

    private Premium() {
    }

    public static boolean hasActivePurchase() {
        return hasActivePurchase;
    }

    /** For tests only: nothing in the app calls this, so the app always reads unpaid. */
    public static void setHasActivePurchase(boolean active) {
        hasActivePurchase = active;
    }

    public static void showPremiumOffering(Activity activity, String source) {
        Log.d(TAG, "showPremiumOffering: " + source);
    }

    /**
     * requestCode and delay are ignored; PremiumHelper waits the delay, then may show its rate
     * dialog or an ad.
     */
    public static void onHappyMoment(AppCompatActivity activity, int requestCode, int delay) {
        Log.d(TAG, "onHappyMoment: " + activity.getClass().getSimpleName());
    }

    public static void showHappyMomentOnNextActivity(AppCompatActivity activity, int delay) {
        Log.d(TAG, "showHappyMomentOnNextActivity: " + activity.getClass().getSimpleName());
    }

    /**
     * Only logs; in PremiumHelper it keeps the next return to the app from triggering its start-up
     * ad or offer, which never appear here.
     */
    public static void ignoreNextAppStart() {
        Log.d(TAG, "ignoreNextAppStart");
    }

    public static void setIntroComplete() {
        PremiumHelper.getInstance().setIntroComplete();
    }

    public static void showTermsAndConditions(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse((String) PremiumHelper.getInstance().getConfiguration().get("termsAndConditionsUrl"))));
    }

    public static void showPrivacyPolicy(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse((String) PremiumHelper.getInstance().getConfiguration().get("privacyPolicyUrl"))));
    }

    static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app for " + intent, e);
        }
    }

    public static final class Utils {
        private Utils() {
        }

        public static void setDayMode() {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        /** Writes to the VIP address for a premium user, otherwise to the support address. */
        public static void sendEmail(Activity activity, String supportEmail, String supportEmailVip) {
            String to = hasActivePurchase() ? supportEmailVip : supportEmail;
            open(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to)));
        }
    }
}
