/*
 * Checks the task listings of TaskRepository and TaskViewModel. These join project and client
 * names, filter by client and project, group by title with summed totals, and keep a paged list
 * current across a client rename. Tasks made by Rows.running are expected to be left out of
 * listings, counts and groups.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.DAY;
import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static com.ixvofen.hourbuddy.data.Rows.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskQueriesTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void listingsJoinProjectAndClientNamesAndLeaveOutRunningTasks() {
        long other = Rows.client("Other"), acme = Rows.client("Acme"), web = Rows.project("Web");
        Task a = task("A", T0, 60, 0, web, acme);
        Task b = task("B", T0, 60, 0, web, other);
        // Neither id matches a stored row. The task must still be listed, with null names.
        Task orphan = task("C", T0, 60, 0, 99, 98);
        Rows.running("Run", T0);
        TaskRepository repo = new TaskRepository(Rows.app());

        List<TaskResult> all = await(l -> repo.getAllTasks(l));
        // Three finished tasks, with Run left out. They come in reverse order of insertion: the
        // orphan first and A, with Acme and Web, last.
        assertEquals(3, all.size());
        assertEquals(orphan.id, all.get(0).task.id);
        assertNull(all.get(0).projectName);
        assertEquals("Acme", all.get(2).clientName);
        assertEquals("Web", all.get(2).projectName);

        // With both ids given, only A matches both Acme and Web.
        List<TaskResult> byClient = await(l -> repo.getAllTasks(acme, web, l));
        assertEquals(1, byClient.size());
        assertEquals(a.id, byClient.get(0).task.id);
        // A null client filters by project alone, which gives A and B, with B first.
        List<TaskResult> byProject = await(l -> repo.getAllTasks(null, web, l));
        assertEquals(2, byProject.size());
        assertEquals(b.id, byProject.get(0).task.id);

        TaskResult one = await(l -> new TaskViewModel(Rows.app()).getWithObjectsById(b.id, l));
        assertEquals("Other", one.clientName);
        assertEquals("Web", one.projectName);
        assertEquals(3L, (long) Rows.<Long>await(repo::count));
    }

    @Test
    public void pagedListRefreshesWhenATaskClientIsRenamed() {
        long acme = Rows.client("Acme");
        task("A", T0, 60, 0, 0, acme);
        // observeForever makes the LiveData active; without an observer the paged list would never
        // load.
        LiveData<PagedList<TaskResult>> list = new TaskViewModel(Rows.app()).getTasksWithObjects();
        list.observeForever(tasks -> { });
        AppTestRule.drain();
        assertEquals("Acme", list.getValue().get(0).clientName);
        // Only the client row changes. The list picks up the new name, so the paged query is
        // expected to react to writes to the client table.
        new ClientViewModel(Rows.app()).rename(acme, "Acme Ltd");
        AppTestRule.drain();
        assertEquals("Acme Ltd", list.getValue().get(0).clientName);
    }

    @Test
    public void groupingByNameSumsDurationEarningsAndBilledSeconds() {
        // Write has 3600 s at 20 plus 1800 s at 0, so 5400 s, earning 20 with 3600 billed seconds.
        // Read has 600 s and no rate.
        task("Write", T0, 3600, 20, 0, 0);
        task("Write", T0 + DAY, 1800, 0, 0, 0);
        task("Read", T0 + 10 * DAY, 600, 0, 0, 0);
        Rows.running("Run", T0);
        TaskRepository repo = new TaskRepository(Rows.app());

        List<TaskResult> groups = await(repo::getTasksGroupedByName);
        assertEquals(2, groups.size());
        assertGroup(groups.get(0), "Write", 5400, 20f, 3600f);
        assertGroup(groups.get(1), "Read", 600, 0f, 0f);

        // From T0+DAY to T0+10*DAY only Write's second row remains. Read starts exactly at the end
        // bound and is left out, so the end is exclusive.
        List<TaskResult> inRange = await(l -> repo.getTasksGroupedByName(T0 + DAY, T0 + 10 * DAY, l));
        assertEquals(1, inRange.size());
        assertGroup(inRange.get(0), "Write", 1800, 0f, 0f);

        // getTaskByName returns the whole group together with its member rows, here the two Write
        // tasks.
        TaskResult byName = await(l -> repo.getTaskByName("Write", l));
        assertGroup(byName, "Write", 5400, 20f, 3600f);
        assertEquals(2, byName.tasks.size());
    }

    private static void assertGroup(TaskResult r, String title, int sec, float earned, float billedSec) {
        assertEquals(title, r.task.title);
        assertEquals(sec, (int) r.totalDuration);
        assertEquals(earned, r.totalEarned, 0.01f);
        assertEquals(billedSec, r.totalBilledSec, 0.01f);
    }
}
