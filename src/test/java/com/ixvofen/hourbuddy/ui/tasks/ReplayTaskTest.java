/*
 * Robolectric tests of replaying a finished task from the main list. The replay button and a left
 * swipe on a row must both create a new running copy of the task, make it current and show it on
 * the current-task card. The @Before method stores one finished Report task with a project, a
 * client and colour 4. assertReplayed checks that the new current task is a copy of it, with a
 * larger id.
 */
package com.ixvofen.hourbuddy.ui.tasks;

import static com.ixvofen.hourbuddy.ui.tasks.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReplayTaskTest {
    @Rule
    public AppTestRule rule = new AppTestRule();
    /**
     * Ids of the rows stored before each test. assertReplayed compares the copy against them.
     */
    long projectId, clientId, doneId;

    @Before
    public void finishedTask() {
        projectId = project("Website");
        clientId = client("Acme");
        // Colour 4 is chosen so the copy's colour can be told apart from the default 0.
        doneId = insert("Report", projectId, clientId, 4, false);
    }

    @Test
    public void replayButtonStopsTheRunningTaskAndStartsACopy() {
        long runningId = insert("Other", 0, 0, 0, true);
        setCurrent(runningId);
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.mainRecyclerView);
        // A tap while the list is being laid out anew has no row to replay.
        View replay = row(list, 0).findViewById(R.id.replayBtn);
        // Rebinding the list after the button was taken makes that button stale. Its click must
        // replay nothing, so the running task stays current.
        list.getAdapter().notifyDataSetChanged();
        replay.performClick();
        AppTestRule.drain();
        assertEquals(runningId, currentId());
        // A freshly laid-out row's button does replay.
        row(list, 0).findViewById(R.id.replayBtn).performClick();
        AppTestRule.drain();

        Task stopped = AppTestRule.query(() -> db().taskDao().getTask(runningId));
        assertFalse(stopped.active);
        // Replay first stops the running task. It was backdated ten minutes, so at least 600 s is
        // recorded.
        assertTrue(stopped.durationSec >= 600);
        assertReplayed(main);
    }

    @Test
    public void swipingARowReplaysItsTaskAndTheRowComesBack() {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.mainRecyclerView);
        View item = row(list, 0);
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from x = 1000 left in ten moves of 90 px, 10 ms apart, ending at 100. That is 900
        // px in 110 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1000 - i * 90, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y, 0));
        // Lets the swipe animation and its callback run before the database is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestRule.drain();
        assertReplayed(main);
        // Gives the row time to slide back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The swipe offset is applied while the list draws.
        list.draw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));
        assertEquals(0f, row(list, 0).getTranslationX(), 0);
    }

    private void assertReplayed(MainActivity main) {
        long id = currentId();
        // A larger id shows that a new row was inserted and the finished task was not reused.
        assertTrue(id > doneId);
        Task task = AppTestRule.query(() -> db().taskDao().getTask(id));
        assertTrue(task.active);
        assertEquals("Report", task.title);
        assertEquals(projectId, task.projectId);
        assertEquals(clientId, task.clientId);
        // The copy keeps the original's colour 4, along with its title, project and client.
        assertEquals(4, task.color);
        assertEquals(View.VISIBLE, main.findViewById(R.id.currentTaskCard).getVisibility());
        assertEquals("Report", ((TextView) main.findViewById(R.id.currentTaskTitle)).getText().toString());
        assertEquals("Acme", ((TextView) main.findViewById(R.id.currentClient)).getText().toString());
    }
}
