/*
 * Follows the running task through TaskViewModel. newTask marks a task active and records its id
 * both in the view model and in the preference that PrefDao reads. stopCurrentTask ends the task,
 * saves its duration and clears that id. A delete clears the id only when it removes the current
 * task. Tasks are read back straight from the DAO through stored.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Task;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrentTaskTest {
    @Rule
    public AppTestRule app = new AppTestRule();
    private TaskViewModel vm;

    @Before
    public void setUp() {
        vm = new TaskViewModel(Rows.app());
    }

    private static Task stored(long id) {
        return AppTestRule.query(() -> Rows.db().taskDao().getTask(id));
    }

    @Test
    public void newTaskIsCurrentUntilStopSavesItsDuration() {
        long id = await(l -> vm.newTask("Write", l));
        assertEquals(id, vm.getCurrentTaskId());
        assertEquals(id, new PrefDao(Rows.app()).getCurrentTaskId());
        assertTrue(stored(id).active);

        // As after a restart: a new view model reloads the current task from the database.
        Task started = stored(id);
        // Moving the start back 90000 ms makes the stop compute about 90 s. The check below allows
        // one second either way for the time the test itself takes.
        started.startTimestamp -= 90000;
        Rows.save(started);
        TaskViewModel restarted = new TaskViewModel(Rows.app());
        assertEquals(id, (long) Rows.<Long>await(restarted::stopCurrentTask));

        Task stopped = stored(id);
        assertFalse(stopped.active);
        assertEquals(90, stopped.durationSec, 1);
        // The first view model also reports 0 after the second one stopped the task, so the
        // current id is shared between instances rather than held by each.
        assertEquals(0, vm.getCurrentTaskId());
        assertEquals(0, new PrefDao(Rows.app()).getCurrentTaskId());
    }

    @Test
    public void deletingTheCurrentTaskClearsItButDeletingAnotherDoesNot() {
        // A finished task with no project or client, made before the new current task.
        long other = Rows.task("Old", T0, 60, 0, 0, 0).id;
        long id = await(l -> vm.newTask(null, l));
        // Deletes are only queued; drain runs them before the checks.
        vm.delete(other);
        AppTestRule.drain();
        assertEquals(id, vm.getCurrentTaskId());
        assertNull(stored(other));

        vm.delete(id);
        AppTestRule.drain();
        assertEquals(0, vm.getCurrentTaskId());
        assertNull(stored(id));
    }
}
