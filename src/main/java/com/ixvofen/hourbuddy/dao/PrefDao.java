/*
 * Reads and writes app settings and state in the default SharedPreferences. An instance fetches
 * the preferences once and handles the current task id, while each static method fetches them
 * again from the Context it is given. Every write uses apply(), which updates the in-memory values
 * at once and saves to disk in the background, so a read made right after a write already sees the
 * new value.
 */
package com.ixvofen.hourbuddy.dao;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.helpers.PhUtils;

/**
 * Settings and app state kept in the default shared preferences, the file the settings screens
 * write. Defaults here match the preference screens' defaults.
 */
public class PrefDao {
    private static final String KEY_CURRENT_TASK_ID = "current_task_id";
    private static final String KEY_TRIAL = "trial_participated";

    /**
     * Set once by the constructor, so getCurrentTaskId and setCurrentTaskId work only on an
     * instance built with a Context.
     */
    private SharedPreferences prefs;

    public PrefDao(Context context) {
        prefs = getPrefs(context);
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // 0 means no current task.
    public long getCurrentTaskId() {
        // getLong returns the default 0 when the key was never written, so calling
        // setCurrentTaskId(0) clears the current task.
        return prefs.getLong(KEY_CURRENT_TASK_ID, 0);
    }

    public void setCurrentTaskId(long id) {
        prefs.edit().putLong(KEY_CURRENT_TASK_ID, id).apply();
    }

    public static void savePref(Context context, String value, String key) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean isManualDurationEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_manual_duration", false);
    }

    public static boolean isAutoTimerStartEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_enable_start_timer_instantly", true);
    }

    public static int getDurationFormat(Context context) {
        try {
            // The setting is stored as a string, the way list preferences save their entry values:
            // "2" gives 2, and any value that isn't an integer falls into the catch and gives 0.
            return Integer.parseInt(getPrefs(context).getString("pref_duration_format", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getDurationFormatName(Context context) {
        // The index from getDurationFormat picks the name at that position in
        // duration_format_names, so every stored format value must be a valid index into that
        // array.
        return context.getResources().getStringArray(R.array.duration_format_names)[getDurationFormat(context)];
    }

    // A SimpleDateFormat date pattern.
    public static String getDateFormat(Context context) {
        return getPrefs(context).getString("pref_time_format", "dd/MM/yyyy");
    }

    // An ISO 4217 code.
    public static String getCurrencyCode(Context context) {
        return getPrefs(context).getString("_currency_format", "USD");
    }

    public static boolean isPremium(Context context) {
        return PhUtils.hasActivePurchase();
    }

    public static boolean hasParticipatedInTrial(Context context) {
        return getPrefs(context).getBoolean(KEY_TRIAL, false);
    }

    /**
     * This class only ever sets the flag to true and never clears it, so after one call
     * hasParticipatedInTrial keeps returning true.
     */
    public static void useTrial(Context context) {
        getPrefs(context).edit().putBoolean(KEY_TRIAL, true).apply();
    }
}
