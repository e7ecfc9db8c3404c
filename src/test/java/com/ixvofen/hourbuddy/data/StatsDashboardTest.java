/*
 * Checks StatsRepository.getStatsDashboard for windows 0 to 3. The assertions read these as a
 * week, a month, a year and all time, grouped by day, day, month and year. Expected period labels
 * are built with utc, using the patterns the dashboard is expected to use. A running task is added
 * to show that unfinished work counts nowhere.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.DAY;
import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static com.ixvofen.hourbuddy.data.Rows.task;
import static org.junit.Assert.assertEquals;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.StatsDashboardResult;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.repositories.StatsRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StatsDashboardTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static StatsDashboardResult dashboard(int window) {
        return await(l -> new StatsRepository(Rows.app()).getStatsDashboard(window, l));
    }

    // "label=seconds" per period
    private static List<String> rows(List<OverviewItem> items) {
        List<String> out = new ArrayList<>();
        for (OverviewItem item : items) out.add(item.date + "=" + item.totalDuration);
        return out;
    }

    private static String utc(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    @Test
    public void windowsCutOffPeriodsEarningsAndCountFinishedTasks() {
        // Rows are placed relative to the clock so each one lands in a known window. A and B are
        // within a week, C within a month, D within a year, and E only in all time.
        long now = System.currentTimeMillis();
        Task latest = task("A", now - 3600000, 3600, 20, Rows.project("P"), Rows.client("C"));
        task("B", now - 2 * DAY, 1800, 0, 0, 0);
        task("C", now - 10 * DAY, 600, 10, 0, 0);
        task("D", now - 40 * DAY, 1200, 0, 0, 0);
        task("E", now - 400 * DAY, 300, 0, 0, 0);
        // This task starts with A but is still running. The week total of 5400 = 3600 + 1800 only
        // holds if it is left out.
        Rows.running("Run", latest.startTimestamp);

        StatsDashboardResult week = dashboard(0);
        // The week holds only A and B, yet five tasks are counted, so totalTasks covers every
        // finished task regardless of window.
        assertEquals(5, week.totalTasks);
        assertEquals(1, week.totalProjects);
        assertEquals(1, week.totalClients);
        // Periods come oldest first: B's day, then A's.
        assertEquals(Arrays.asList(utc("dd-MM-yyyy", now - 2 * DAY) + "=1800", utc("dd-MM-yyyy", latest.startTimestamp) + "=3600"),
                rows(week.tasksGroupedByPeriod));
        assertEquals(5400, week.earnings.totalDuration);
        // Only A has a rate, so billed time is 3600 s and earnings are 3600 s at 20 per hour,
        // which is 20.
        assertEquals(3600, week.earnings.totalBilledSec);
        assertEquals(20f, week.earnings.totalEarned, 0.01f);

        // The month keeps A, B and C, on three separate days. D, 40 days back, falls outside.
        assertEquals(3, dashboard(1).tasksGroupedByPeriod.size());

        StatsDashboardResult year = dashboard(2);
        int sum = 0;
        for (OverviewItem month : year.tasksGroupedByPeriod) sum += month.totalDuration;
        // A + B + C + D = 3600 + 1800 + 600 + 1200 = 7200. E, 400 days back, is outside the year.
        assertEquals(7200, sum);
        // The first month is D's, so months are listed oldest first.
        assertEquals(utc("MM-yyyy", now - 40 * DAY), year.tasksGroupedByPeriod.get(0).date);
        // C adds 600 s at 10 per hour, about 1.67, to A's 20.
        assertEquals(20f + 10 * 600 / 3600f, year.earnings.totalEarned, 0.01f);

        StatsDashboardResult all = dashboard(3);
        assertEquals(utc("yyyy", now - 400 * DAY), all.tasksGroupedByPeriod.get(0).date);
        // All five tasks: 3600 + 1800 + 600 + 1200 + 300 = 7500.
        assertEquals(7500, all.earnings.totalDuration);
    }

    @Test
    public void productiveDaysAndMonthsSumByWeekdayAndMonth() {
        task("A", T0, 600, 0, 0, 0);
        task("B", T0 + 7 * DAY, 900, 0, 0, 0);
        task("C", T0 + 36 * DAY, 300, 0, 0, 0);

        StatsDashboardResult all = dashboard(3);
        assertEquals(Arrays.asList("2024=1800"), rows(all.tasksGroupedByPeriod));
        // Index 0 sums by weekday and index 1 by month. A and B are seven days apart, so they
        // share a weekday and a month: 600 + 900 = 1500. C, 36 days after T0 (five weeks and one
        // day), lands one weekday later and in the next month, with 300.
        assertEquals(Arrays.asList("1=1500", "2=300"), rows(all.taskAvgDayMonth[0]));
        assertEquals(Arrays.asList("01=1500", "02=300"), rows(all.taskAvgDayMonth[1]));
    }
}
