/*
 * Opens the stats tab of MainActivity over rows seeded through StatsData, then reads back counts,
 * chart titles and totals, the productive-time subtitles, the tag rows and the earnings area. The
 * flag set through Premium decides whether earnings show and whether the longer ranges in the date
 * range spinner can be picked. A free user choosing a locked range is sent to PremiumActivity, and
 * the spinner falls back to its first entry. Helpers read a view's text, sum a chart's first bar
 * data set and name the next started screen.
 */
package com.ixvofen.hourbuddy.ui.stats;

import static com.ixvofen.hourbuddy.ui.stats.StatsData.day;
import static com.ixvofen.hourbuddy.ui.stats.StatsData.tag;
import static com.ixvofen.hourbuddy.ui.stats.StatsData.task;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.PremiumActivity;
import com.ixvofen.hourbuddy.ui.export.ExportActivity;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StatsDashboardTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Set by openStats, which every test calls before reading the screen.
     */
    private MainActivity main;

    private void openStats() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_stats);
        AppTestRule.drain();
        // Clears whatever main started while opening, such as the intro on a first start, so
        // nextStarted sees only screens started by the test's own clicks.
        shadowOf(main).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        // Throws if nothing was started, since getNextStartedActivity then gives null.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sums the y values of the first data set; for tasks of 7200 and 3600 seconds this gives 180,
     * the 10800 seconds counted in minutes.
     */
    private float chartTotal(int id) {
        IBarDataSet set = ((MyBarChart) main.findViewById(id)).getData().getDataSetByIndex(0);
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }

    @Test
    public void statsTabShowsTotalsTrackedTimeMostProductiveDayAndTags() {
        long client = StatsData.client("Acme");
        long project = StatsData.project("Site");
        // Both tasks fall inside the last seven days and share one project and one client, so
        // those totals each read 1.
        tag("dev", task("Build", day(0), 7200, 0, project, client));
        tag("calls", task("Call", day(2), 3600, 0, project, client));
        openStats();

        assertEquals("2", text(R.id.total_tasks));
        assertEquals("1", text(R.id.total_projects));
        assertEquals("1", text(R.id.total_clients));
        assertEquals("Tasks tracked last 7 days", text(R.id.tasks_tracked_title));
        assertEquals(180f, chartTotal(R.id.tasks_tracked_chart), 0.01);
        assertEquals("Most productive by day of the week", text(R.id.most_productive_time_title));
        // The two-hour task on day(0) outweighs the one-hour task, so its weekday, and after the
        // chip its month, is the most productive.
        assertEquals(Formatter.getDayOfWeek(new Date(day(0)), main), text(R.id.most_productive_time_subtitle));
        main.findViewById(R.id.month_chip).performClick();
        assertEquals("Most productive by month", text(R.id.most_productive_time_title));
        assertEquals(Formatter.getMonth(new Date(day(0)), main), text(R.id.most_productive_time_subtitle));

        LinearLayout tags = main.findViewById(R.id.tags_container);
        assertEquals(2, tags.getChildCount());
        assertEquals("dev", ((TextView) tags.getChildAt(0).findViewById(R.id.name_txt)).getText().toString());
        // dev, holding 7200 seconds, is the first tag row.
        assertEquals(Formatter.formatDuration(7200, main), ((TextView) tags.getChildAt(0).findViewById(R.id.time_txt)).getText().toString());

        // The earnings card stays hidden for a free user even though tasks exist.
        assertEquals(View.GONE, main.findViewById(R.id.earnings_card_layout).getVisibility());
        main.findViewById(R.id.export_btn).performClick();
        assertEquals(ExportActivity.class.getName(), nextStarted());
    }

    @Test
    public void freeUserGetsThePurchaseScreenForALockedRangeAndTheEarningsBanner() {
        task("Build", day(0), 3600, 20, 0, 0);
        openStats();
        Spinner range = main.findViewById(R.id.date_range_spinner);
        // Position 2 is a locked range for a free user: the spinner snaps back to 0, the purchase
        // screen opens and the chart keeps its seven-day title.
        range.setSelection(2);
        AppTestRule.drain();
        assertEquals(0, range.getSelectedItemPosition());
        assertEquals(PremiumActivity.class.getName(), nextStarted());
        assertEquals("Tasks tracked last 7 days", text(R.id.tasks_tracked_title));

        // A free user sees the billing banner in place of the earnings card, and a click on it
        // leads to the purchase screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.premium_billing_layout).getVisibility());
        main.findViewById(R.id.premium_billing_layout).performClick();
        assertEquals(PremiumActivity.class.getName(), nextStarted());
    }

    @Test
    public void premiumUserSeesEarningsAYearByMonthAndAllTimeByYear() {
        Premium.setHasActivePurchase(true);
        // Over the default range only this task counts: 2 hours at 20 per hour earns 40, with all
        // 7200 seconds billed and none unbilled.
        task("Build", day(0), 7200, 20, 0, 0);
        task("Call", day(40), 3600, 0, 0, 0);
        task("Old", day(800), 1800, 0, 0, 0);
        openStats();
        assertEquals(View.VISIBLE, main.findViewById(R.id.earnings_card_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.premium_billing_layout).getVisibility());
        assertEquals(Formatter.formatPrice(40, main), text(R.id.earnings_Txt));
        assertEquals(Formatter.formatDuration(7200, main), text(R.id.billed_Hrs));
        assertEquals(Formatter.formatDuration(0, main), text(R.id.unbilled_Hrs));

        Spinner range = main.findViewById(R.id.date_range_spinner);
        // The twelve-month range adds the day(40) task, so 7200 + 3600 = 10800 seconds, or 180 in
        // the chart, and that task's 3600 unbilled seconds; the day(800) task stays outside.
        range.setSelection(2);
        AppTestRule.drain();
        assertEquals(2, range.getSelectedItemPosition());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Tasks tracked last 12 months", text(R.id.tasks_tracked_title));
        assertEquals(180f, chartTotal(R.id.tasks_tracked_chart), 0.01);
        assertEquals(Formatter.formatDuration(3600, main), text(R.id.unbilled_Hrs));

        // All time has a bar for each year back to the oldest task.
        range.setSelection(3);
        AppTestRule.drain();
        // The day(800) task's 1800 seconds join in: 12600 seconds, or 210 in the chart.
        assertEquals(210f, chartTotal(R.id.tasks_tracked_chart), 0.01);
    }

    @Test
    public void noTaskShowsTheEmptyStates() {
        openStats();
        assertEquals("0", text(R.id.total_tasks));
        // With no task at all, each chart and the tag list show their empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tasks_chart_empty).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.productivity_chart_empty).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tags_empty).getVisibility());
    }

    @Test
    public void tagsAreListedBesideUntaggedTime() {
        tag("dev", task("Build", day(0), 3600, 0, 0, 0));
        task("Call", day(0), 1800, 0, 0, 0);
        openStats();
        assertEquals(View.GONE, main.findViewById(R.id.tags_empty).getVisibility());
        // The untagged task adds no row, so only the dev row is listed.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.tags_container)).getChildCount());
    }
}
