/*
 * Checks client and project totals, range filters, grouping per item, substring search, rename and
 * delete, through both the repositories and the view models. All expected numbers come from the
 * rows made in setUp. Acme has Design for 3600 s at rate 20 and Design for 1800 s at rate 0, Beta
 * has Code for 600 s, and Zed has no tasks. Results are read through Rows.await, which drains the
 * queue before returning.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.DAY;
import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static com.ixvofen.hourbuddy.data.Rows.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.repositories.ClientRepository;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// A task's client and project ids differ, so a query on the wrong key fails.
@RunWith(RobolectricTestRunner.class)
public class ClientProjectQueriesTest {
    @Rule
    public AppTestRule app = new AppTestRule();
    /**
     * Ids of the rows made in setUp, used as keys in the assertions.
     */
    private long beta, acme, zed, web, mobile;

    @Before
    public void setUp() {
        beta = Rows.client("Beta");
        acme = Rows.client("Acme");
        zed = Rows.client("Zed");
        web = Rows.project("Web");
        mobile = Rows.project("Mobile");
        // Zoo has no tasks, so it appears in the project lists with null totals.
        Rows.project("Zoo");
        // The arguments are title, start, seconds, hourly rate, project id and client id. Only
        // this row has a rate, so earnings are 3600 s at 20 per hour, which is 20. Billed seconds
        // count only this hour.
        task("Design", T0, 3600, 20, web, acme);
        task("Design", T0 + DAY, 1800, 0, mobile, acme);
        task("Code", T0 + 2 * DAY, 600, 0, web, beta);
    }

    @Test
    public void clientTotalsGroupingSearchRenameAndDelete() {
        ClientRepository repo = new ClientRepository(Rows.app());
        ClientViewModel vm = new ClientViewModel(Rows.app());
        // The expected order is Acme, Beta, Zed, which is alphabetical. Zed's null duration shows
        // that clients without tasks are kept in the list.
        List<ClientResult> all = await(repo::getAllClientsDetailed);
        assertEquals(3, all.size());
        assertEquals("Acme", all.get(0).client.name);
        assertTotals(5400, 20f, 3600f, all.get(0).totalDuration, all.get(0).totalEarned, all.get(0).totalBilledSec);
        assertEquals(600, (int) all.get(1).totalDuration);
        assertNull(all.get(2).totalDuration);

        // The range from T0+DAY to T0+2*DAY keeps only Acme's second Design (1800 s). Beta's Code
        // starts exactly at the end bound and is not counted, so the end is exclusive. Clients
        // with nothing in range drop out.
        List<ClientResult> inRange = await(l -> repo.getAllClientsDetailed(T0 + DAY, T0 + 2 * DAY, l));
        assertEquals(1, inRange.size());
        assertEquals(1800, (int) inRange.get(0).totalDuration);

        // Both Acme tasks are titled Design, so grouping by name gives one group of 3600 + 1800 =
        // 5400.
        ClientResult one = await(l -> repo.getByIdWithTasks(acme, l));
        assertEquals(5400, (int) one.totalDuration);
        assertEquals(1, one.tasksGroupedByName.size());
        assertEquals(5400, (int) one.tasksGroupedByName.get(0).totalDuration);

        // "cm" occurs inside "Acme", so the name search matches substrings.
        assertEquals(acme, Rows.<List<Client>>await(l -> vm.getByName("cm", l)).get(0).id);
        vm.rename(beta, "Bravo");
        vm.deleteById(zed);
        // rename and deleteById only queue their work; drain runs it before the values are read
        // back.
        AppTestRule.drain();
        assertEquals("Bravo", Rows.<Client>await(l -> vm.getById(beta, l)).name);
        // The count is read straight from the DAO through query, because Room refuses the main
        // thread. Three clients minus Zed leaves 2.
        assertEquals(2L, (long) AppTestRule.query(() -> Rows.db().clientDao().count()));
    }

    @Test
    public void projectTotalsGroupingSearchRenameAndDelete() {
        ProjectRepository repo = new ProjectRepository(Rows.app());
        ProjectViewModel vm = new ProjectViewModel(Rows.app());
        List<ProjectResult> all = await(repo::getAllProjectsDetailed);
        assertEquals(3, all.size());
        // Projects are expected alphabetically too: Mobile with 1800, then Web with 3600 + 600 =
        // 4200, then Zoo with null.
        assertEquals(1800, (int) all.get(0).totalDuration);
        assertEquals("Web", all.get(1).project.name);
        assertTotals(4200, 20f, 3600f, all.get(1).totalDuration, all.get(1).totalEarned, all.get(1).totalBilledSec);
        assertNull(all.get(2).totalDuration);

        // This range covers Mobile's Design at T0+DAY and Web's Code at T0+2*DAY. Web's Design at
        // T0 falls outside, which leaves Web with 600.
        List<ProjectResult> inRange = await(l -> repo.getAllProjectsDetailed(T0 + DAY, T0 + 3 * DAY, l));
        assertEquals(2, inRange.size());
        assertEquals(600, (int) inRange.get(1).totalDuration);

        ProjectResult one = await(l -> repo.getByIdWithTasks(web, l));
        assertEquals(4200, (int) one.totalDuration);
        assertEquals(2, one.tasksGroupedByName.size());
        // Web's groups come out by title: Code first, then Design with 3600.
        assertEquals("Code", one.tasksGroupedByName.get(0).task.title);
        assertEquals(3600, (int) one.tasksGroupedByName.get(1).totalDuration);

        // "obi" occurs only inside "Mobile".
        assertEquals(mobile, Rows.<List<Project>>await(l -> vm.getByName("obi", l)).get(0).id);
        vm.rename(web, "Site");
        vm.deleteById(mobile);
        AppTestRule.drain();
        assertEquals("Site", Rows.<Project>await(l -> vm.getById(web, l)).name);
        assertEquals(2L, (long) Rows.<Long>await(repo::count));
    }

    /**
     * Floats are compared within 0.01, so rounding in summed earnings cannot fail the check.
     */
    private static void assertTotals(int sec, float earned, float billedSec, Integer actualSec, Float actualEarned, Float actualBilledSec) {
        assertEquals(sec, (int) actualSec);
        assertEquals(earned, actualEarned, 0.01f);
        assertEquals(billedSec, actualBilledSec, 0.01f);
    }
}
