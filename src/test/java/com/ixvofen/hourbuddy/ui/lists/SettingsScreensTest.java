/*
 * Exercises the settings screen and the formats screen by clicking preference rows and picking
 * from the dialogs they open. It then checks the stored values, the dependent switches, the
 * summaries and what Formatter produces. prefs finds the preference fragment in the settings
 * container. click turns a preference key into a list position and clicks that row, and choose
 * picks a dialog row by its leading text. Every state change is followed by AppTestRule.drain
 * before it is asserted.
 */
package com.ixvofen.hourbuddy.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;
import com.ixvofen.hourbuddy.ui.settings.SettingsActivity;
import com.ixvofen.hourbuddy.ui.settings.SettingsFormatsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static PreferenceFragmentCompat prefs(AppCompatActivity screen) {
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static void click(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        // The preference adapter implements PreferencePositionCallback, so a key maps to its
        // adapter position without knowing the list layout.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // The row must be laid out, since findViewHolderForAdapterPosition gives null for a
        // position with no bound view.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestRule.drain();
    }

    private static String summary(PreferenceFragmentCompat fragment, String key) {
        return fragment.findPreference(key).getSummary().toString();
    }

    /** Picks the row of the latest dialog's list that starts with the given text. */
    private static void choose(ListView list, String start) {
        ListAdapter rows = list.getAdapter();
        // Rows are scanned in adapter order and the first whose text starts with start is clicked,
        // so a prefix such as "EUR" also matches a longer label; with no match the loop ends in
        // the AssertionError below.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i).toString().startsWith(start)) {
                list.performItemClick(rows.getView(i, null, list), i, i);
                AppTestRule.drain();
                return;
            }
        }
        throw new AssertionError("no row " + start);
    }

    private static void checkOpens(Activity screen, String action, String uri) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // started screens in the order they were opened.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void switchesLinksAndTheFormatsScreen() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = prefs(screen);
        assertTrue(settings.findPreference("pref_enable_start_timer_instantly").isEnabled());

        // Turning manual duration on disables the instant timer start switch; the freshly built
        // screen must show the same, proving the state was stored rather than only held by this
        // fragment.
        click(settings, "pref_manual_duration");
        assertTrue(PrefDao.isManualDurationEnabled(screen));
        assertFalse(settings.findPreference("pref_enable_start_timer_instantly").isEnabled());
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(prefs(reopened).findPreference("pref_enable_start_timer_instantly").isEnabled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestRule.drain();
        // With manual duration on, the track button opens the task editor with no task id instead
        // of starting a timer, so the current task card stays hidden.
        main.findViewById(R.id.trackBtn).performClick();
        AppTestRule.drain();
        Intent editor = ListScreens.nextStarted(main);
        assertEquals(EditTaskActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(editor.hasExtra("key_task_id"));
        assertEquals(View.GONE, main.findViewById(R.id.currentTaskCard).getVisibility());

        // Manual duration is turned off first so the instant start switch is enabled again; a
        // click on a disabled preference would not reach it, and the one click then leaves
        // automatic start off.
        click(settings, "pref_manual_duration");
        click(settings, "pref_enable_start_timer_instantly");
        assertFalse(PrefDao.isManualDurationEnabled(screen));
        assertFalse(PrefDao.isAutoTimerStartEnabled(screen));

        // Each link preference starts a view intent for its string resource, and each is checked
        // straight after its click.
        click(settings, "pref_privacy_policy");
        checkOpens(screen, Intent.ACTION_VIEW, screen.getString(R.string.link_privacy));
        click(settings, "pref_terms");
        checkOpens(screen, Intent.ACTION_VIEW, screen.getString(R.string.link_terms));
        click(settings, "pref_formats");
        assertEquals(SettingsFormatsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenFormatsShowInSummariesAndFormatter() {
        SettingsFormatsActivity screen = Robolectric.buildActivity(SettingsFormatsActivity.class).setup().get();
        PreferenceFragmentCompat formats = prefs(screen);
        // Defaults before any choice: USD, the dd/MM/yyyy pattern and the long duration form.
        assertEquals("USD", summary(formats, "pref_currency"));
        assertEquals("dd/MM/yyyy", summary(formats, "pref_time_format"));
        assertEquals("1 hr 2 min 3 sec", summary(formats, "pref_duration_format"));

        click(formats, "pref_currency");
        // The currency picker is a platform AlertDialog while the other two pickers are AppCompat
        // ones, so the cast differs per dialog.
        choose(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "EUR");
        assertEquals("EUR", summary(formats, "pref_currency"));
        // The chosen currency reaches Formatter directly, so a price of 2.5 is written with the
        // euro sign.
        assertTrue(Formatter.formatPrice(2.5f, screen).contains("€"));

        click(formats, "pref_time_format");
        choose(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "yyyy-MM-dd");
        assertEquals("yyyy-MM-dd", summary(formats, "pref_time_format"));
        // GregorianCalendar months count from zero, so month 2 is the third month; the chosen
        // pattern is followed by hour and minute in the expected text.
        assertEquals("2024-03-05 14:30", Formatter.formatDateTime(new GregorianCalendar(2024, 2, 5, 14, 30).getTime(), screen));

        click(formats, "pref_duration_format");
        choose(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "1h 2m 3s");
        assertEquals("1h 2m 3s", summary(formats, "pref_duration_format"));
        // 3723 seconds is 3600 + 120 + 3, one hour, two minutes and three seconds in the short
        // form just chosen.
        assertEquals("1h 2m 3s", Formatter.formatDuration(3723, screen));
    }
}
