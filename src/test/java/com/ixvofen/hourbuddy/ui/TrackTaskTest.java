/*
 * Drives the main screen through one tracked task, from start to save, with real clicks on a
 * MainActivity built by Robolectric. Typing a name and pressing track must show the current-task
 * card and launch the editor. After real time passes, the seconds field must read 01. Stop must
 * leave exactly one stored row with that title and at least one second, shown as one row in the
 * list. Last, switching tabs must drop the task list's observation of its ViewModel's LiveData.
 */
package com.ixvofen.hourbuddy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;
import com.ixvofen.hourbuddy.ui.mainScreens.MainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTaskTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void trackThenStopSavesTheTaskWithItsDuration() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestRule.drain();

        ((EditText) main.findViewById(R.id.taskName)).setText("Write report");
        main.findViewById(R.id.trackBtn).performClick();
        AppTestRule.drain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.currentTaskCard).getVisibility());
        // getNextStartedActivity removes the launch it returns, so the editor launch can be
        // checked only once, right after the track click.
        assertEquals(EditTaskActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The timer reads the wall clock, which Robolectric does not move for app code.
        Thread.sleep(1100);
        // The sleep moves the wall clock past one second, and idleFor then runs the main-looper
        // callbacks due within that second, so the timer's tick can write the new value; 1100 ms
        // leaves 100 ms of slack over a full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01", ((TextView) main.findViewById(R.id.taskDurationSec)).getText().toString());

        main.findViewById(R.id.stopBtn).performClick();
        AppTestRule.drain();
        List<TaskResult> saved = AppTestRule.query(() -> MyRoomDatabase.getDatabase(main).taskDao().getTasksWithObjectsNow());
        assertEquals(1, saved.size());
        assertEquals("Write report", saved.get(0).task.title);
        // The check is >= rather than == because both the sleep and the looper time feed the
        // elapsed count, so the stored seconds can exceed one.
        assertTrue(saved.get(0).task.durationSec >= 1);
        RecyclerView list = main.findViewById(R.id.mainRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // Another tab replaces the task list, which then lets go of its rows.
        MainFragment tasks = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // ViewModelProviders.of(tasks) returns the fragment's own TaskViewModel, so this is the
        // same LiveData the list observes.
        LiveData<?> rows = ViewModelProviders.of(tasks).get(TaskViewModel.class).getTasksWithObjects();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_stats);
        AppTestRule.drain();
        // The check fails if any observer of the rows survives the switch to the stats tab.
        assertFalse(rows.hasObservers());
    }
}
