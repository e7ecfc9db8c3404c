/*
 * Shows full-screen AdMob interstitial ads no more than once every freq requests and tells the
 * caller when each round ends. init must run after the constructor and before any other call,
 * because it creates the ad object, builds a request that follows the user's consent, loads the
 * first ad and sets the listener that reloads after each close. loadInterstitialFreq counts calls,
 * and when the count reaches freq, openInterstitialAd shows a loaded ad or reports that none was
 * ready. An empty ad unit id turns all ad work off.
 */
package com.ixvofen.hourbuddy.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class InterstitialAdvertHelper {
    /**
     * Number of loadInterstitialFreq calls per ad attempt; ad_counter counts the calls since the
     * last attempt.
     */
    int freq;
    int ad_counter = 0;
    String AdUnitId;
    private InterstitialAd interstitial;
    AdRequest adRequest;
    Activity activity;
    public InterstitialListener interstitialListener;
    boolean ShowingAd;
    /**
     * The listener and the tag are replaced on every loadInterstitialFreq call, and the callbacks
     * read these fields. A second call before an ad closes therefore leaves the first caller's
     * listener and tag unreachable.
     */
    InterstitialFinishedListener interstitialFinishedListener;
    Object tagObject;

    public interface InterstitialListener {
        void onClosed();

        void onNotLoaded();
    }

    public interface InterstitialFinishedListener {
        /**
         * Will be triggered either if ad is not shown (due to failure or frequency), or ad was showed and closed
         *
         * @param success   if this listener was called because an ad was showed and closed
         * @param tagObject the tag object given on the loadInterstitialFreq call
         */
        void onFinished(boolean success, Object tagObject);
    }

    public InterstitialAdvertHelper(Activity a, String AdUnitId) {
        List<String> devices = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(devices);
        // MobileAds configuration applies to the whole process, so it affects every later request,
        // not just this helper's.
        MobileAds.setRequestConfiguration(builder.build());
        activity = a;
        this.AdUnitId = AdUnitId;


    }

    public void init(int freq, String[] devices) {
        this.freq = freq;
        if (AdUnitId.length() > 0) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(AdUnitId);

            AdRequest.Builder builder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads when ConsentHelper
            // disallows personalized ones.
            extras.putString("npa", ConsentHelper.canShowPersonalizedAds(activity) ?
                    "0" : "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            this.adRequest = builder.build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Failures are only logged, and codes other than these four pass silently; no
                    // listener is told.
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            Log.e("ADMOB AD FAILED", "Error CODE:" + errorCode + ". Something happened internally; for instance, an invalid response was received from the ad server.");
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            Log.e("ADMOB AD FAILED", "Error CODE:" + errorCode + ". The ad request was invalid; for instance, the ad unit ID was incorrect.");
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            Log.e("ADMOB AD FAILED", "Error CODE:" + errorCode + ". The ad request was unsuccessful due to network connectivity.");
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            Log.e("ADMOB AD FAILED", "Error CODE:" + errorCode + ". The ad request was successful, but no ad was returned due to lack of ad inventory.");
                            break;
                    }
                }

                @Override
                public void onAdClosed() {
                    // Each interstitial shows once, so a new load starts on close to have the next
                    // ad ready.
                    interstitial.loadAd(adRequest); //preload new ad
                    ShowingAd = false;
                    if (interstitialListener != null) {
                        interstitialListener.onClosed();
                    }
                }
            });
        }
    }

    public void openInterstitialAd(InterstitialListener listener) {
        if (AdUnitId.length() > 0) {
            // The load check and show run on the UI thread, so the listener's callbacks come
            // later, not during this call.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener = listener;
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        if (interstitialListener != null) {
                            interstitialListener.onNotLoaded();
                        }
                        ShowingAd = false;
                        interstitial.loadAd(adRequest);
                    }
                }
            });
        }
    }

    public void loadInterstitialFreq(InterstitialFinishedListener listener, Object tagObject) {
        this.interstitialFinishedListener = listener;
        this.tagObject = tagObject;
        if (AdUnitId.length() > 0) {
            ad_counter++;
            // Example with freq 3: calls one and two finish at once with success false, and call
            // three tries the ad and resets the counter. A freq of 1 or less tries an ad on every
            // call.
            if (ad_counter >= freq) { //if should show ad
                openInterstitialAd(new InterstitialListener() {
                    @Override
                    public void onClosed() {
                        interstitialFinishedListener.onFinished(true, InterstitialAdvertHelper.this.tagObject);
                    }
                    @Override
                    public void onNotLoaded() {
                        interstitialFinishedListener.onFinished(false, InterstitialAdvertHelper.this.tagObject);
                    }
                });
            ad_counter = 0;
                return;
            }
        }
        // Reached when the ad unit id is empty or the count is still below freq; the listener is
        // then called synchronously.
        interstitialFinishedListener.onFinished(false, tagObject);
    }
}
