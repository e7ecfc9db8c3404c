/*
 * Robolectric tests that store a few tasks, open the stats tab of MainActivity, tap one of its
 * totals and then follow each started intent down through the list screens to one item's stats. At
 * each step they check the item counts, the hours, the billed hours, the earnings and the colours
 * of the swatches. The field screen holds the activity currently shown. follow replaces it, and
 * tapRow, swatches, assertShown and assertTotals all read from it, so follow (or openFromStatsTab,
 * which ends in it) must run before any of them.
 */
package com.ixvofen.hourbuddy.ui.stats;

import static com.ixvofen.hourbuddy.ui.stats.StatsData.day;
import static com.ixvofen.hourbuddy.ui.stats.StatsData.task;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.stats.client.ClientStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.clients.ClientsStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.project.ProjectStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.projects.ProjectsStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.tasks.TasksStatsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StatsDrillDownTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * The activity last opened by follow. It is null until the first follow, so the view helpers
     * would fail with a NullPointerException before that.
     */
    private Activity screen;

    /** Acme's project Site holds Build twice (1 h at 20/h, 30 min unbilled, in colour 2) and Call (15 min); Other holds Misc. */
    private void storeTasks() {
        // Worked numbers: Build is 3600 s at 20/h, giving 1 h billed and 20 earned, plus 1800 s at
        // 0/h, giving 0.5 h unbilled. Call is 900 s, which is 0.25 h. Site therefore totals 1.75
        // h, with 1 h billed, 20 earned and two distinct titles.
        long client = StatsData.client("Acme"), project = StatsData.project("Site");
        task("Build", day(0), 3600, 20, project, client);
        // The id is kept only so the UPDATE below can target this row.
        long unbilled = task("Build", day(1), 1800, 0, project, client);
        // These task calls pass no colour, so raw SQL on the Room open helper gives this one Build
        // entry colour 2. Build then has two entries with different swatch colours.
        MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE tasks SET color = 2 WHERE id = ?", new Object[]{unbilled});
        task("Call", day(1), 900, 0, project, client);
        task("Misc", day(1), 600, 0, StatsData.project("Other"), StatsData.client("Other"));
    }

    /** Opens the stats tab, taps one of its totals and opens the screen that tap started. */
    private void openFromStatsTab(int totalsRow, Class<?> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_stats);
        // Lets the work started by the tab switch finish, so the totals rows are loaded before one
        // is clicked.
        AppTestRule.drain();
        // Setup can start other activities. Clearing them makes the next read return only the
        // activity the tap starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(totalsRow).performClick();
        // A tap that starts nothing gives a null intent, and follow then fails with a
        // NullPointerException rather than an assertion message.
        follow(shadowOf(main).getNextStartedActivity(), expected);
    }

    private void follow(Intent intent, Class<?> expected) {
        // Checks the target class before building, so a tap that opens the wrong screen fails
        // here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes its extras on, such as which task, project or
        // client to show.
        screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
        AppTestRule.drain();
    }

    /** Taps the list row with this title and opens the screen it started. */
    private void tapRow(int listId, String title, Class<?> expected) {
        RecyclerView list = screen.findViewById(listId);
        // Under the chart, Robolectric's default screen has room for one row only.
        list.measure(0, 0);
        // measure(0, 0) is an unspecified spec. Laying out to 1000 by 2000 makes the list bind
        // more rows than the default screen would.
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the rows laid out as children are searched. A title past the laid-out area ends
            // in the AssertionError below.
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                list.getChildAt(i).performClick();
                follow(shadowOf(screen).getNextStartedActivity(), expected);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The colours of the swatches in the shown rows of a list. */
    private Set<Integer> swatches(int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the colour from the swatch's GradientDrawable. The Set keeps distinct colours
            // only, so two rows of the same colour count once.
            colors.add(((GradientDrawable) list.getChildAt(i).findViewById(R.id.color).getBackground()).getColor().getDefaultColor());
        }
        return colors;
    }

    private void assertShown(String expected, int id) {
        assertEquals(expected, ((TextView) screen.findViewById(id)).getText().toString());
    }

    /**
     * Expected texts go through the app's own Formatter, so the test does not hard-code number or
     * currency formatting.
     */
    private void assertTotals(String count, float hours, float billed, float earned) {
        assertShown(count, R.id.totalItems);
        assertShown(Formatter.formatHours(hours), R.id.totalDuration);
        assertShown(Formatter.formatHours(billed), R.id.billedHours);
        assertShown(Formatter.formatPrice(earned, screen), R.id.totalEarnings);
    }

    @Test
    public void tasksTotalOpensTasksByTitleAndARowOpensThatTasksEntries() {
        storeTasks();
        openFromStatsTab(R.id.total_tasks_layout, TasksStatsActivity.class);
        // Three distinct titles: Build, Call and Misc. Build's two entries make one row.
        assertShown("3", R.id.totalItems);
        assertEquals(3, swatches(R.id.recyclerView).size());
        tapRow(R.id.recyclerView, "Build", TaskStatsActivity.class);
        assertEquals("Build", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Build: 2 entries, 1 h + 0.5 h = 1.5 h, 1 h billed, and 1 h × 20 = 20 earned.
        assertTotals("2", 1.5f, 1, 20);
        // The two Build entries carry different colours, one of them the 2 set by raw SQL, so two
        // distinct swatches show.
        assertEquals(2, swatches(R.id.recyclerView).size());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void projectsTotalOpensProjectsAndARowOpensTheProjectsTasks() {
        storeTasks();
        openFromStatsTab(R.id.total_projects_layout, ProjectsStatsActivity.class);
        // The two projects, Site and Other.
        assertShown("2", R.id.total_items);
        tapRow(R.id.listView, "Site", ProjectStatsActivity.class);
        assertEquals("Site", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Site holds three entries but shows 2, the number of its distinct titles (Build and
        // Call).
        assertShown("2", R.id.total_items);
        // 1 + 0.5 + 0.25 = 1.75 h.
        assertShown(Formatter.formatHours(1.75f), R.id.total_duration);
        assertShown(Formatter.formatHours(1), R.id.billed_hours);
        assertShown(Formatter.formatPrice(20, screen), R.id.total_earnings);
        tapRow(R.id.listView, "Call", TaskStatsActivity.class);
        // Call: one entry of 900 s, which is 0.25 h, at rate 0, so nothing is billed or earned.
        assertTotals("1", 0.25f, 0, 0);
    }

    @Test
    public void clientsTotalOpensClientsAndARowOpensTheClientsTasks() {
        storeTasks();
        openFromStatsTab(R.id.total_clients_layout, ClientsStatsActivity.class);
        assertShown("2", R.id.totalItems);
        tapRow(R.id.my_recycler_view, "Acme", ClientStatsActivity.class);
        assertEquals("Acme", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Acme's tasks are the same as Site's, so its totals match the project's.
        assertTotals("2", 1.75f, 1, 20);
        tapRow(R.id.my_recycler_view, "Build", TaskStatsActivity.class);
        assertTotals("2", 1.5f, 1, 20);
    }

    @Test
    public void withNothingStoredTheListsShowTheirEmptyScreens() {
        // No tasks are stored here, and each list screen is opened straight by intent. Each screen
        // uses its own id for its empty view.
        follow(new Intent(RuntimeEnvironment.getApplication(), ProjectsStatsActivity.class), ProjectsStatsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view_parent).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
        follow(new Intent(RuntimeEnvironment.getApplication(), ClientsStatsActivity.class), ClientsStatsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
        follow(new Intent(RuntimeEnvironment.getApplication(), TasksStatsActivity.class), TasksStatsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
    }
}
