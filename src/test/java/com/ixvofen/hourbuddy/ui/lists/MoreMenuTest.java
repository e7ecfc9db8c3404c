/*
 * Checks the main screen's bottom navigation and its More tab. Each navigation item must put its
 * fragment into main_container, and each More entry must launch its screen or a mail intent. The
 * premium block must differ for free and paying users. Launches are read through
 * ListScreens.nextStarted, which pops one launch per call, so each click is paired with exactly
 * one read. For a free user, tapping the premium block must log an offering from "more"; for a
 * premium user, it must show a toast instead.
 */
package com.ixvofen.hourbuddy.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.calendar.CalendarFragment;
import com.ixvofen.hourbuddy.ui.clients.ClientsActivity;
import com.ixvofen.hourbuddy.ui.export.ExportActivity;
import com.ixvofen.hourbuddy.ui.mainScreens.MainFragment;
import com.ixvofen.hourbuddy.ui.moreMenu.MoreFragment;
import com.ixvofen.hourbuddy.ui.projects.ProjectsActivity;
import com.ixvofen.hourbuddy.ui.settings.SettingsActivity;
import com.ixvofen.hourbuddy.ui.stats.StatsFragment;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static Fragment tab(MainActivity main, int item) {
        // The navigation item is clicked through its view id, and the result is whatever
        // main_container holds after the drain.
        main.findViewById(item).performClick();
        AppTestRule.drain();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static MainActivity more() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestRule.drain();
        tab(main, R.id.nav_more);
        // Pops the launch queued while the screen and the tab were set up, skipping onboarding if
        // it comes first, so each opens call reads only the launch from its own click.
        ListScreens.nextStarted(main);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String opens(MainActivity main, int item) {
        main.findViewById(item).performClick();
        AppTestRule.drain();
        // This throws when the click launched nothing, which fails the test.
        return ListScreens.nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void bottomNavigationShowsTheFourScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestRule.drain();
        assertTrue(tab(main, R.id.nav_calendar) instanceof CalendarFragment);
        assertTrue(tab(main, R.id.nav_stats) instanceof StatsFragment);
        assertTrue(tab(main, R.id.nav_more) instanceof MoreFragment);
        // Going back to the tasks tab last checks that the first screen can return after the
        // others replaced it.
        assertTrue(tab(main, R.id.nav_tasks) instanceof MainFragment);
    }

    @Test
    public void moreMenuOpensItsScreensAndOffersPremiumToAFreeUser() {
        MainActivity main = more();
        assertEquals(ProjectsActivity.class.getName(), opens(main, R.id.projects));
        assertEquals(ClientsActivity.class.getName(), opens(main, R.id.clients));
        assertEquals(SettingsActivity.class.getName(), opens(main, R.id.settings));
        assertEquals(ExportActivity.class.getName(), opens(main, R.id.export_layout));

        main.findViewById(R.id.feedback).performClick();
        Intent mail = ListScreens.nextStarted(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent addresses the support_email string through a mailto: URI.
        assertEquals("mailto:" + main.getString(R.string.support_email), mail.getDataString());

        assertEquals(main.getString(R.string.free_user_info), text(main, R.id.subtitle_premium));
        main.findViewById(R.id.premium_wrapper).performClick();
        // A free user's tap must log the premium offering under the source "more".
        assertTrue(ListScreens.offered("more"));
    }

    @Test
    public void premiumUserSeesPremiumTextsAndNoOffering() {
        // The purchase flag is set before the activity is built, so the More tab must show the
        // premium texts from the start.
        Premium.setHasActivePurchase(true);
        MainActivity main = more();
        assertEquals(main.getString(R.string.premium_user), text(main, R.id.premium_title));
        assertEquals(main.getString(R.string.premium_info), text(main, R.id.subtitle_premium));
        main.findViewById(R.id.premium_wrapper).performClick();
        // A paying user gets a toast with the premium_user text instead of an offering.
        assertEquals(main.getString(R.string.premium_user), ShadowToast.getTextOfLatestToast());
        assertFalse(ListScreens.offered("more"));
    }
}
