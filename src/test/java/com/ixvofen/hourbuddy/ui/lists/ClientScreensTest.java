/*
 * Covers the client list and the client picker against the real Room database. The list test adds
 * two clients through the input dialog, renames one by tapping its row and deletes one with a left
 * swipe. After each step it checks both the stored names and the rows on screen. The picker tests
 * open ClientSelectActivity with or without the show_new extra and filter by typing in the search
 * box. They check the id returned in client_id, including that of a client the picker creates
 * itself. ListScreens supplies the dialog, row and swipe steps.
 */
package com.ixvofen.hourbuddy.ui.lists;

import static com.ixvofen.hourbuddy.ui.lists.ListScreens.answer;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.rows;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.search;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.swipeLeft;
import static com.ixvofen.hourbuddy.ui.lists.ListScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.ClientDao;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.ui.clients.ClientSelectActivity;
import com.ixvofen.hourbuddy.ui.clients.ClientsActivity;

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
public class ClientScreensTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static ClientDao dao() {
        return MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).clientDao();
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Names come in the order getAllClients returns them; the assertions expect insertion
        // order, which for these names is also alphabetical.
        for (Client c : AppTestRule.query(() -> dao().getAllClients())) names.add(c.name);
        return names;
    }

    @Test
    public void addRenameAndSwipeDeleteClients() {
        ClientsActivity screen = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        AppTestRule.drain();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The empty placeholder shows before any client exists.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());

        screen.findViewById(R.id.fab).performClick();
        // answer fills and confirms the latest dialog, so each fab click needs its own answer
        // before the next click.
        answer("Acme");
        screen.findViewById(R.id.fab).performClick();
        answer("Beta");
        assertEquals(Arrays.asList("Acme", "Beta"), rows(list));

        tap(list, 0);
        // Tapping a row opens an input dialog, and its confirmed text replaces that client's name;
        // the order stays the same in storage and on screen.
        answer("Acme Ltd");
        assertEquals(Arrays.asList("Acme Ltd", "Beta"), stored());
        assertEquals(Arrays.asList("Acme Ltd", "Beta"), rows(list));

        // Swiping Beta away must delete it from the database, not only from the adapter.
        swipeLeft(list, 1);
        assertEquals(Arrays.asList("Acme Ltd"), stored());
        assertEquals(Arrays.asList("Acme Ltd"), rows(list));
    }

    private static long add(String name) {
        Client c = new Client();
        c.name = name;
        return AppTestRule.query(() -> dao().insert(c));
    }

    private static ClientSelectActivity select(boolean showNew) {
        // show_new decides whether the picker offers a row that creates a client from the search
        // text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientSelectActivity.class).putExtra("show_new", showNew);
        ClientSelectActivity screen = Robolectric.buildActivity(ClientSelectActivity.class, intent).setup().get();
        AppTestRule.drain();
        return screen;
    }

    @Test
    public void selectSearchesPicksAndCreatesFromTheNewRow() {
        add("Acme");
        long beta = add("Beta");
        ClientSelectActivity screen = select(true);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Acme", "Beta"), rows(list));

        search(screen, "Be");
        // With show_new, the typed text appears as a "(new)" row ahead of the matches, which puts
        // Beta at position 1.
        assertEquals(Arrays.asList("Be (new)", "Beta"), rows(list));
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result must carry Beta's stored id; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(beta, shadowOf(screen).getResultIntent().getLongExtra("client_id", 0));

        screen = select(true);
        list = screen.findViewById(R.id.recyclerView);
        // No stored client matches Gamma, so position 0 holds only the new row.
        search(screen, "Gamma");
        tap(list, 0);
        assertEquals(Arrays.asList("Acme", "Beta", "Gamma"), stored());
        // The id is looked up by name after the insert and must equal the id handed back, and the
        // picker must then be finishing.
        long gamma = AppTestRule.query(() -> dao().getClients("Gamma")).get(0).id;
        assertEquals(gamma, shadowOf(screen).getResultIntent().getLongExtra("client_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectWithoutNewRowOffersOnlyStoredClients() {
        add("Acme");
        ClientSelectActivity screen = select(false);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        search(screen, "Acme");
        assertEquals(Arrays.asList("Acme"), rows(list));
        search(screen, "Zed");
        // Without the new row, a search with no match leaves nothing to list, so the empty
        // placeholder shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        // Clearing the search brings the full list back.
        search(screen, "");
        assertEquals(Arrays.asList("Acme"), rows(list));
    }
}
