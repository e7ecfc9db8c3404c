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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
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

        List<TaskResult> january = await(l -> tasks.getTasksGroupedByName(2, new Date(T0 + 10 * DAY), l));
        assertEquals(1, january.size());
        assertEquals(600, january.get(0).totalDuration.intValue());
        List<TaskResult> lastWeek = await(l -> tasks.getTasksGroupedByName(0, null, l));
        assertEquals(1, lastWeek.size());
        assertEquals("Read", lastWeek.get(0).task.title);

        List<ClientResult> allTime = await(l -> new ClientViewModel(Rows.app()).getAllClientsDetailed(3, null, l));
        assertEquals(900, allTime.get(0).totalDuration.intValue());
        List<OverviewItem> years = await(l -> tasks.getOverview(3, l));
        assertEquals(2, years.size());
        assertEquals(3L, (long) Rows.<Long>await(tasks::count));
    }
}
