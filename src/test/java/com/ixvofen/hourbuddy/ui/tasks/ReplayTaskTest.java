package com.ixvofen.hourbuddy.ui.tasks;

import static com.ixvofen.hourbuddy.ui.tasks.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.repositories.TaskRepository;
import com.ixvofen.hourbuddy.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReplayTaskTest {
    @Rule
    public AppTestRule rule = new AppTestRule();
    long projectId, clientId, doneId;

    @Before
    public void finishedTask() {
        setCurrent(0);
        Project project = new Project();
        project.name = "Website";
        Client client = new Client();
        client.name = "Acme";
        projectId = AppTestRule.query(() -> db().projectDao().insert(project));
        clientId = AppTestRule.query(() -> db().clientDao().insert(client));
        doneId = insert("Report", projectId, clientId, 4, false);
    }

    @Test
    public void replayButtonStopsTheRunningTaskAndStartsACopy() {
        long runningId = insert("Other", 0, 0, 0, true);
        setCurrent(runningId);
        MainActivity main = main();
        row(main.findViewById(R.id.mainRecyclerView), 0).findViewById(R.id.replayBtn).performClick();
        AppTestRule.drain();

        Task stopped = AppTestRule.query(() -> db().taskDao().getTask(runningId));
        assertFalse(stopped.active);
        assertTrue(stopped.durationSec >= 600);
        assertReplayed(main);
    }

    @Test
    public void swipingARowReplaysItsTask() throws ReflectiveOperationException {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.mainRecyclerView);
        View item = row(list, 0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.getChildViewHolder(item), ItemTouchHelper.LEFT);
        AppTestRule.drain();
        assertReplayed(main);
    }

    private void assertReplayed(MainActivity main) {
        long id = new TaskRepository(app()).getCurrentTaskId();
        assertTrue(id > doneId);
        Task task = AppTestRule.query(() -> db().taskDao().getTask(id));
        assertTrue(task.active);
        assertEquals("Report", task.title);
        assertEquals(projectId, task.projectId);
        assertEquals(clientId, task.clientId);
        assertEquals(4, task.color);
        assertEquals(View.VISIBLE, main.findViewById(R.id.currentTaskCard).getVisibility());
        assertEquals("Report", ((TextView) main.findViewById(R.id.currentTaskTitle)).getText().toString());
        assertEquals("Acme", ((TextView) main.findViewById(R.id.currentClient)).getText().toString());
    }
}
