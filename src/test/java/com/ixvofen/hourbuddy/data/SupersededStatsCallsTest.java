/*
 * Covers the older stats calls on the view models and BarChartTimestampHelper.
 * getTasksGroupedByName and getAllClientsDetailed take the same window numbers as the dashboard
 * plus an optional date. With a date, rows narrow to that date's period; without one, they cover
 * the window that ends now. BarChartTimestampHelper places bar entries on an x axis of consecutive
 * periods.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.DAY;
import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static com.ixvofen.hourbuddy.data.Rows.task;
import static org.junit.Assert.assertEquals;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.BarChartTimestampHelper;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** What the superseded stats screens read from the members written for them. */
@RunWith(RobolectricTestRunner.class)
public class SupersededStatsCallsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void aSelectedBarNarrowsTheRowsToItsPeriodAndTheWindowLeavesOutOldTasks() {
        long acme = Rows.client("Acme");
        task("Write", T0 + 14 * DAY, 600, 0, 0, acme);
        task("Write", T0 + 40 * DAY, 300, 0, 0, acme);
        task("Read", System.currentTimeMillis() - DAY, 60, 0, 0, 0);
        TaskViewModel tasks = new TaskViewModel(Rows.app());

        // Window 2 uses the month of T0 + 10 days. T0 + 14 days shares that month and T0 + 40 days
        // does not, so only 600 remains.
        List<TaskResult> january = await(l -> tasks.getTasksGroupedByName(2, new Date(T0 + 10 * DAY), l));
        assertEquals(1, january.size());
        assertEquals(600, january.get(0).totalDuration.intValue());
        // Window 0 with no date covers the week ending now, so only Read, started a day ago, is
        // left.
        List<TaskResult> lastWeek = await(l -> tasks.getTasksGroupedByName(0, null, l));
        assertEquals(1, lastWeek.size());
        assertEquals("Read", lastWeek.get(0).task.title);

        // Across all time, Acme's two Write tasks add up to 600 + 300 = 900.
        List<ClientResult> allTime = await(l -> new ClientViewModel(Rows.app()).getAllClientsDetailed(3, null, l));
        assertEquals(900, allTime.get(0).totalDuration.intValue());
        // Two yearly entries are expected: one for the T0 rows and one for Read, made a day before
        // now.
        List<OverviewItem> years = await(l -> tasks.getOverview(3, l));
        assertEquals(2, years.size());
        assertEquals(3L, (long) Rows.<Long>await(tasks::count));
    }

    /**
     * Local time at 10:00. The month index is zero-based, as GregorianCalendar takes it.
     */
    private static long at(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 10, 0).getTimeInMillis();
    }

    @Test
    public void theOverviewChartGivesEveryPeriodUpToTheLastEntryItsOwnBar() {
        // Mode 2 groups by month. Entries in month indexes 0 and 2 give two bars over three x
        // slots, because the empty month between them keeps its slot.
        BarChartTimestampHelper months = new BarChartTimestampHelper(2);
        months.addBarEntry(at(2024, 0, 20), 1);
        months.addBarEntry(at(2024, 2, 5), 2);
        assertEquals(2, months.getDataSet().size());
        assertEquals(3, months.getXSize());

        // 30 December 2024 lies in the first week of 2025, and 3 January 2024 in that of 2024.
        BarChartTimestampHelper weeks = new BarChartTimestampHelper(1);
        weeks.addBarEntry(at(2024, 0, 3), 1);
        weeks.addBarEntry(at(2024, 11, 30), 2);
        ArrayList<BarEntry> bars = weeks.getDataSet();
        assertEquals(2, bars.size());
        assertEquals(1f, bars.get(0).getY(), 0);
        // The last entry's bar sits on the final x slot, so the axis ends at that entry's period.
        assertEquals(weeks.getXSize() - 1, bars.get(1).getX(), 0);
        assertEquals(2f, bars.get(1).getY(), 0);
    }
}
