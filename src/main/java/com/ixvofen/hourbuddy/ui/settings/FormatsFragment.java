/*
 * Builds the screen for currency, date and duration formats from a preference XML resource, and
 * shows each setting's current value as its summary. A currency picker dialog is created first and
 * opened by the currency preference's click listener. The chosen code is written through PrefDao,
 * and the summary is updated as well. The two list preferences refresh their summaries in change
 * listeners, so the screen reflects a new choice at once.
 */
package com.ixvofen.hourbuddy.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.mynameismidori.currencypicker.CurrencyPicker;
import com.mynameismidori.currencypicker.CurrencyPickerListener;
import com.ixvofen.hourbuddy.dao.PrefDao;

public class FormatsFragment extends PreferenceFragmentCompat {
    Context context;
    CurrencyPicker picker;
    Preference prefCurrency;
    ListPreference dateFormat;
    ListPreference durationFormat;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(2132148228, rootKey);
        context=this.getActivity();

        picker = CurrencyPicker.newInstance(getString(2131886552));  // dialog title
        // The callback uses prefCurrency, which is assigned further down. That works because the
        // picker can only open from that preference's click listener, after setup.
        picker.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {

                // Stores only the currency code, such as "EUR", not the name or symbol, under the
                // "_currency_format" key.
                PrefDao.savePref(getContext(),code,"_currency_format");

                //Update summary
                prefCurrency.setSummary(code);
                picker.dismiss();
            }
        });
        prefCurrency = findPreference("pref_currency");
        // The starting summary is read through PrefDao rather than from the preference itself, so
        // it matches what the rest of the app reads.
        prefCurrency.setSummary(PrefDao.getCurrencyCode(getContext()));
        prefCurrency.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                picker.show(getFragmentManager(), "CURRENCY_PICKER");
                // Returning false leaves the click unhandled, so the preference's default click
                // handling still runs after the dialog is shown.
                return false;
            }
        });

        dateFormat = findPreference("pref_time_format");
        dateFormat.setSummary(PrefDao.getDateFormat(getContext()));
        dateFormat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The summary shows the raw stored value of the chosen entry, and returning true
                // lets that value be saved.
                dateFormat.setSummary(newValue.toString());
                return true;
            }
        });
        durationFormat = findPreference("pref_duration_format");
        durationFormat.setSummary(PrefDao.getDurationFormatName(getContext()));
        durationFormat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // If the new value does not parse as an integer, format stays 0 and the summary
                // falls back to the first name in the array. For example "2" selects index 2.
                int format=0;
                try {
                    format = Integer.parseInt((String) newValue);
                }catch (Exception ignore){}
                durationFormat.setSummary(context.getResources().getStringArray(2130903045)[format]);
                return true;
            }
        });


    }

}
