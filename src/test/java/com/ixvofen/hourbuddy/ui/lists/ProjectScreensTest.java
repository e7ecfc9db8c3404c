/*
 * Drives the project list screen and the project picker under Robolectric, checking both what the
 * rows show and what the project table stores. The helpers read and seed the table through the
 * project DAO. They open a screen and call AppTestRule.drain before the first assertion, and they
 * add a project the way a user does, through the add button and the prompt it raises. One test
 * covers adding, renaming and swiping away projects. The others check that a free user stops at
 * Config.FREE_PROJECTS_LIMIT projects on either screen, while an active purchase lifts the cap.
 */
package com.ixvofen.hourbuddy.ui.lists;

import static com.ixvofen.hourbuddy.ui.lists.ListScreens.answer;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.offered;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.rows;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.search;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.swipeLeft;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.ProjectDao;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.ui.projects.ProjectSelectActivity;
import com.ixvofen.hourbuddy.ui.projects.ProjectsActivity;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static ProjectDao dao() {
        return MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).projectDao();
    }

    /**
     * Names come in the order getAllProjects returns them; comparing this list with rows(list)
     * separates what was saved from what the list merely shows.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Project p : AppTestRule.query(() -> dao().getAllProjects())) names.add(p.name);
        return names;
    }

    /**
     * Inserts straight through the DAO, bypassing the screen and its free-limit check, and returns
     * the new row id.
     */
    private static long add(String name) {
        Project p = new Project();
        p.name = name;
        return AppTestRule.query(() -> dao().insert(p));
    }

    private static ProjectsActivity projects() {
        ProjectsActivity screen = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        AppTestRule.drain();
        return screen;
    }

    /**
     * The name is given as the answer to the prompt that the add button raises, so the project
     * passes through the same path as a user's.
     */
    private static void create(Activity screen, String name) {
        screen.findViewById(R.id.fab).performClick();
        answer(name);
    }

    @Test
    public void addRenameAndSwipeDeleteProjects() {
        ProjectsActivity screen = projects();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        create(screen, "Website");
        create(screen, "App");
        assertEquals(Arrays.asList("Website", "App"), rows(list));

        // Tapping a row leads to a rename prompt; row 1 is "App", so after the answer only that
        // name changes, in the table and in the list.
        tap(list, 1);
        answer("Mobile app");
        assertEquals(Arrays.asList("Website", "Mobile app"), stored());
        assertEquals(Arrays.asList("Website", "Mobile app"), rows(list));

        // Swiping row 0 left removes "Website" from the table as well as from the list.
        swipeLeft(list, 0);
        assertEquals(Arrays.asList("Mobile app"), stored());
        assertEquals(Arrays.asList("Mobile app"), rows(list));
    }

    @Test
    public void pastTheFreeLimitOnlyAPremiumUserAddsAProject() {
        // The loop starts at 1, so it stores one project fewer than the limit: "Last" fills the
        // final free slot without an offer, and "Extra" is refused.
        for (int i = 1; i < Config.FREE_PROJECTS_LIMIT; i++) add("P" + i);
        ProjectsActivity screen = projects();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        create(screen, "Last");
        assertFalse(offered("projects_limit"));
        create(screen, "Extra");
        assertTrue(offered("projects_limit"));
        // The refused "Extra" left neither a stored row nor a list row.
        assertEquals(Config.FREE_PROJECTS_LIMIT, stored().size());
        assertEquals(Config.FREE_PROJECTS_LIMIT, list.getAdapter().getItemCount());

        Premium.setHasActivePurchase(true);
        create(screen, "Extra");
        // With the purchase flag set, the same request goes through and lands at index
        // FREE_PROJECTS_LIMIT, one past the free cap.
        assertEquals("Extra", stored().get(Config.FREE_PROJECTS_LIMIT));
        assertEquals(Config.FREE_PROJECTS_LIMIT + 1, list.getAdapter().getItemCount());
    }

    private static ProjectSelectActivity select() {
        ProjectSelectActivity screen = Robolectric.buildActivity(ProjectSelectActivity.class).setup().get();
        AppTestRule.drain();
        return screen;
    }

    @Test
    public void selectSearchesPicksAndCreatesFromTheNewRow() {
        long website = add("Website");
        add("App");
        ProjectSelectActivity screen = select();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The picker puts a "(new)" row for the typed text at position 0 above the matches, so the
        // existing "Website" sits at position 1.
        search(screen, "web");
        assertEquals(Arrays.asList("web (new)", "Website"), rows(list));
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked project's id comes back in the "project_id" extra; the default of 0 would
        // only show if the extra were missing.
        assertEquals(website, shadowOf(screen).getResultIntent().getLongExtra("project_id", 0));

        screen = select();
        list = screen.findViewById(R.id.recyclerView);
        search(screen, "Docs");
        // Tapping the new row creates "Docs", returns its newly assigned id (read back here by
        // name) and closes the picker.
        tap(list, 0);
        long docs = AppTestRule.query(() -> dao().getProjects("Docs")).get(0).id;
        assertEquals(docs, shadowOf(screen).getResultIntent().getLongExtra("project_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newRowPastTheFreeLimitOffersPremiumAndReturnsNothing() {
        // This loop starts at 0, so the table is already full: the new row must offer premium,
        // store nothing and keep the picker open.
        for (int i = 0; i < Config.FREE_PROJECTS_LIMIT; i++) add("P" + i);
        ProjectSelectActivity screen = select();
        search(screen, "Docs");
        tap(screen.findViewById(R.id.recyclerView), 0);
        assertTrue(offered("projects_limit"));
        assertEquals(Config.FREE_PROJECTS_LIMIT, stored().size());
        assertFalse(screen.isFinishing());
    }
}
