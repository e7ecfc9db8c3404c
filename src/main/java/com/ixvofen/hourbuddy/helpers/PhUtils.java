/*
 * Static wrapper over the premium helper library. initialize builds one configuration from
 * resources: onboarding and main activity classes, the main offer, the three premium layouts, the
 * rate dialog from getRateConfig, the ad unit ids from getAdMobConfig, and the terms and privacy
 * links. The remaining methods forward single calls to Premium for purchase checks, offers, happy
 * moments, legal pages, support email and app-start handling. HourApp calls initialize from
 * Application.onCreate.
 */
package com.ixvofen.hourbuddy.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.onboard.OnboardingActivity;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.Premium;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.Configuration;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateHelper;

import timber.log.Timber;

public class PhUtils {
    public static void initialize(Application app){
        Premium.Utils.setDayMode();
        // Every string here is read through app, so initialize needs the live Application rather
        // than a saved string set.
        PremiumHelper.initialize(app, new PremiumHelperConfiguration.Builder(false)
                .introActivityClass(OnboardingActivity.class)
                .mainActivityClass(MainActivity.class)
                .configureMainOffer(app.getString(R.string.ph_offer_main))
                .startLikeProActivityLayout(R.layout.premiumhelper_activity_startlikepro)
                .relaunchPremiumActivityLayout(R.layout.premiumhelper_activity_relaunchpremium)
                .relaunchOneTimeActivityLayout(R.layout.premiumhelper_activity_relaunchonetime)
                .rateDialogConfiguration(getRateConfig(app))
                .adManagerConfiguration(getAdMobConfig(app), null)
                .preventAdFraud(true) // protects against ad fraud
                .setInterstitialCapping(30L)
                .useTestAds(false)
                .setHappyMomentCapping(120L)
                .termsAndConditionsUrl(app.getString(R.string.link_terms))
                .privacyPolicyUrl(app.getString(R.string.link_privacy))

                .build());
    }
    /**
     * The rate dialog uses the star type, the VALIDATE_INTENT mode and a yellow rate button, with
     * a session start of 1. Its two support addresses come from the same resources that sendEmail
     * reads, so changing a resource updates both places.
     */
    private static RateDialogConfiguration getRateConfig(Context context) {
        return new RateDialogConfiguration.Builder()
                .dialogType(Configuration.RateDialogType.STARS)
                .dialogMode(RateHelper.RateMode.VALIDATE_INTENT)
                .dialogStyle(new RateDialogConfiguration.RateBarDialogStyle.Builder()
                        .buttonColor(R.color.yellow)
                        .build())
                .rateSessionStart(1)
                .supportEmail(context.getString(R.string.support_email))
                .supportEmailVip(context.getString(R.string.support_email_vip))

                .build();
    }
    /**
     * All six ad unit ids come from string resources: banner, interstitial, rewarded, native, and
     * the exit banner and exit native units. Changing ads means editing resources, not this code.
     */
    private static AdManagerConfiguration getAdMobConfig(Context context) {
        return new AdManagerConfiguration.Builder()
                .bannerAd(context.getString(R.string.ad_id_banner))
                .interstitialAd(context.getString(R.string.ad_id_interstitial))
                .rewardedAd(context.getString(R.string.ad_id_rewarded))
                .nativeAd(context.getString(R.string.ad_id_native))
                .exitBannerAd(context.getString(R.string.ad_id_exit_banner))
                .exitNativeAd(context.getString(R.string.ad_id_exit_native))
                .build();
    }

    public static boolean hasActivePurchase(){
        return Premium.hasActivePurchase();
    }

    public static void showPremiumOffering(Activity activity, String source){
        Premium.showPremiumOffering(activity, source);
    }

    /**
     * Logs the activity's simple class name through Timber, then forwards the delay, with -1 as
     * the second argument.
     */
    public static void onHappyMoment(AppCompatActivity activity, int delay){
        Timber.d("onHappyMoment: Activity=%s", activity.getClass().getSimpleName());
        Premium.onHappyMoment(activity, -1, delay);
    }

    public static void showHappyMomentOnNextActivity(AppCompatActivity activity, int delay){
        Premium.showHappyMomentOnNextActivity(activity, delay);
    }
    public static void showTermsAndConditions(Activity activity){
        Premium.showTermsAndConditions(activity);
    }
    /**
     * Sends the regular and VIP support addresses from resources, matching those in getRateConfig.
     */
    public static void sendEmail(Activity activity){
        Premium.Utils.sendEmail(activity,
                activity.getString(R.string.support_email),
                activity.getString(R.string.support_email_vip));
    }
    public static void ignoreNextAppStart(){
        Premium.ignoreNextAppStart();
    }
    public static void showPrivacyPolicy(Activity activity) {
        Premium.showPrivacyPolicy(activity);
    }
}
