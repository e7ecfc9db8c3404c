/*
 * Sets up the main settings screen from a preference XML resource and wires the behaviour that the
 * XML cannot express. The auto-start timer option is enabled only while manual duration entry is
 * off. The formats entry opens a separate activity. The privacy policy and terms entries hand off
 * to PhUtils with the hosting activity.
 */
package com.ixvofen.hourbuddy.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.helpers.PhUtils;

public class SettingsFragment extends PreferenceFragmentCompat {
    Context context;
    Preference prefAutoTimer;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(2132148227, rootKey);
        context=this.getActivity();

        prefAutoTimer = findPreference("pref_enable_start_timer_instantly");
        // Uses the stored manual-duration flag for the starting state.
        prefAutoTimer.setEnabled(!PrefDao.isManualDurationEnabled(context));
        Preference manualMode = findPreference("pref_manual_duration");
        manualMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The listener runs before the new value is stored, so it reads the incoming
                // Boolean instead of PrefDao. Returning true lets the change be saved.
                prefAutoTimer.setEnabled(!(Boolean) newValue);
                return true;
            }
        });

        Preference formatPref = findPreference("pref_formats");
        formatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                //Open formats settings activity
                Intent formatsIntent=new Intent(context, SettingsFormatsActivity.class);
                // The formats screen runs in its own activity and is not a nested preference
                // screen inside this fragment.
                startActivity(formatsIntent);
                return false;
            }
        });

        Preference privacyPolicy = findPreference("pref_privacy_policy");
        privacyPolicy.setOnPreferenceClickListener(preference -> {
            // Returning false leaves the click unhandled by this listener.
            PhUtils.showPrivacyPolicy(getActivity());
            return false;
        });

        Preference terms = findPreference("pref_terms");
        terms.setOnPreferenceClickListener(preference -> {
            PhUtils.showTermsAndConditions(getActivity());
            return false;
        });
    }

}
