/*
 * Builds the settings screen from a preference resource and attaches behaviour to its entries by
 * key. The manual-duration switch and the instant-timer entry are linked: the timer entry is
 * enabled only while manual duration is off, both when the screen is created from PrefDao and on
 * each later toggle. Several entries open other screens: the formats activity, web pages in
 * WebActivity given a URL and a title, and the store's subscription page. The personalised-ads
 * switch is not persisted by the preference framework. Its state is read from ConsentHelper and
 * written to the consent SDK's ConsentInformation.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.helpers.ConsentHelper;
import com.ixvofen.hourbuddy.ui.settings.SettingsFormatsActivity;

public class SettingsFragment extends PreferenceFragmentCompat {
    Context context;
    Preference prefAutoTimer;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(2132017153, rootKey);
        // Captured once here; the click listeners below use it to build their intents.
        context=getActivity();

        prefAutoTimer =findPreference("pref_enable_start_timer_instantly");
        // Sets the starting state from stored preferences, because the change listener below runs
        // only on later toggles.
        prefAutoTimer.setEnabled(!PrefDao.isManualDurationEnabled(context));



        Preference manualDuration = findPreference("pref_manual_duration");

        manualDuration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the switch's new boolean state; returning true lets the change be
                // saved.
                boolean manualDurationEnabled = (boolean) newValue;
                prefAutoTimer.setEnabled(!manualDurationEnabled);
                return true;
            }
        });

        //formats
        Preference formats = findPreference("pref_formats");
        formats.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(context, SettingsFormatsActivity.class);
                startActivity(intent);
                // Returning false reports the click as not handled, but the activity has already
                // been started.
                return false;
            }
        });

        //Privacy policy
        Preference policy = findPreference("pref_privacy_policy");
        policy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(context, WebActivity.class);
                // The page address is Config.SERVER_URL followed by a path, and it is passed
                // together with a title as extras.
                intent.putExtra("url", Config.SERVER_URL + "privacypolicy");
                intent.putExtra("title", getString(2131755231));
                startActivity(intent);
                return false;
            }
        });

        //Personalized ads
        final SwitchPreferenceCompat personalisedAds = findPreference("pref_privacy_enable_personalised_ads");
        // Not persistent, so the switch's value is kept only by the consent SDK and is never
        // written to shared preferences.
        personalisedAds.setPersistent(false);
        personalisedAds.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enable_personalized_ads = (boolean) newValue;
                // Each toggle writes the matching consent status; returning true lets the switch
                // show its new state.
                if (enable_personalized_ads) {
                    ConsentInformation.getInstance(getActivity()).setConsentStatus(ConsentStatus.PERSONALIZED);
                } else {
                    ConsentInformation.getInstance(getActivity()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                return true;
            }
        });
        // Runs after the listener is attached. setChecked does not call the change listener, so
        // this only reflects the current consent and does not write it again.
        personalisedAds.setChecked(ConsentHelper.canShowPersonalizedAds(getActivity()));


        //Terms and conditions
        Preference terms = findPreference("pref_terms");
        terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", Config.SERVER_URL + "terms");
                intent.putExtra("title", getString(2131755232));
                startActivity(intent);
                return false;
            }
        });

        //manage google play subscriptions
        Preference manageSubscription = findPreference("pref_manage_subscriptions");
        manageSubscription.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the store's subscription list in whichever app handles the view intent.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(browserIntent);
                return false;
            }
        });
    }

}
