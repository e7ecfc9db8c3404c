/*
 * Robolectric tests of EditTaskActivity, reached from MainActivity's track button, the
 * current-task card or a list row, or opened straight by task id. They cover manual entry with the
 * project, client and tag pickers and the date and time dialogs, start and stop of a running task,
 * delete and stats from the menu, the premium lock on billing, and saving edits to the title, the
 * rate and the tags. Each action is followed by AppTestRule.drain, and the result is then read
 * back from Room through AppTestRule.query. The Screens helpers seed the data and drive the
 * pickers. editor and tag are static, and TaskPickersTest reuses editor.
 */
package com.ixvofen.hourbuddy.ui.tasks;

import static com.ixvofen.hourbuddy.ui.tasks.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.Chip;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagTask;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTaskTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void manualTaskFromTheTasksScreenIsSavedWithItsPicks() {
        // With manual duration on, the editor shows the tt_time section checked below.
        pref("pref_manual_duration", true);
        long projectId = project("Website");
        long clientId = client("Acme");

        MainActivity main = main();
        main.findViewById(R.id.trackBtn).performClick();
        EditTaskActivity edit = launch(next(main));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tt_time).getVisibility());
        ((EditText) edit.findViewById(R.id.task_title)).setText("Design review");
        edit.findViewById(R.id.project_name).performClick();
        // With no search, row 0 is the one project stored, Website. The same holds for the client
        // below.
        pick(edit, null, 0);
        edit.findViewById(R.id.client_name).performClick();
        pick(edit, null, 0);
        edit.findViewById(R.id.add_tag).performClick();
        // "design" matches no stored tag, so row 0 is the new-name row, as TaskPickersTest shows
        // with "urg (new)". Picking it creates the tag.
        pick(edit, "design", 0);
        setTime(edit, R.id.start_time_layout, 9, 0);
        // 9:00 to 10:30 is 90 minutes, shown as 01:30 and saved as 5400 s.
        setTime(edit, R.id.end_time_layout, 10, 30);
        assertEquals("01:30", text(edit, R.id.task_duration_hr) + ":" + text(edit, R.id.task_duration_min));
        assertEquals("Website", text(edit, R.id.project_name));
        assertEquals("Acme", text(edit, R.id.client_name));
        assertEquals("design", ((Chip) ((ChipGroup) edit.findViewById(R.id.tag_group)).getChildAt(0)).getText().toString());

        edit.findViewById(R.id.save).performClick();
        AppTestRule.drain();
        // A successful save finishes the editor.
        assertTrue(edit.isFinishing());
        // Only one task exists, so index 0 is the one just saved.
        Task task = AppTestRule.query(() -> db().taskDao().getTasksWithObjectsNow()).get(0).task;
        assertEquals("Design review", task.title);
        assertEquals(projectId, task.projectId);
        assertEquals(clientId, task.clientId);
        assertEquals(5400, task.durationSec);
        // A manual entry is saved as finished, not running.
        assertFalse(task.active);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(task.startTimestamp);
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        List<Tag> tags = AppTestRule.query(() -> db().tagDao().getTagsForTask(task.id));
        assertEquals("design", tags.get(0).name);
    }

    @Test
    public void withAutoStartOffTrackOpensABlankEditorWhoseStartRunsTheTask() {
        // With instant start off, the track button opens an empty editor instead of creating a
        // task.
        pref("pref_enable_start_timer_instantly", false);
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.taskName)).setText("Ignored");
        main.findViewById(R.id.trackBtn).performClick();
        AppTestRule.drain();
        // The tap alone stored nothing.
        assertEquals(0L, (long) AppTestRule.query(() -> db().taskDao().count()));
        EditTaskActivity edit = launch(next(main));
        // No key_task_id extra means the editor works on a new task.
        assertFalse(edit.getIntent().hasExtra("key_task_id"));
        assertEquals("", text(edit, R.id.task_title));
        // In this mode the save button reads Start, and the manual-time section stays hidden.
        assertEquals("Start", text(edit, R.id.save));
        assertEquals(View.GONE, edit.findViewById(R.id.tt_time).getVisibility());

        ((EditText) edit.findViewById(R.id.task_title)).setText("Call");
        edit.findViewById(R.id.save).performClick();
        AppTestRule.drain();
        // Id 1 is read because this is the only task stored in the test.
        Task task = AppTestRule.query(() -> db().taskDao().getTask(1));
        assertEquals("Call", task.title);
        assertTrue(task.active);
        // Starting also makes the new task the current one.
        assertEquals(task.id, currentId());
    }

    @Test
    public void stopFromTheEditorEndsTheRunningTask() {
        // Screens.insert backdates the start by 600 000 ms, so the running task is already ten
        // minutes old.
        long id = insert("Running", 0, 0, 0, true);
        setCurrent(id);
        MainActivity main = main();
        main.findViewById(R.id.currentTaskCard).performClick();
        EditTaskActivity edit = launch(next(main));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stop).getVisibility());

        // The stop button only shows for a running task, as checked above.
        edit.findViewById(R.id.stop).performClick();
        AppTestRule.drain();
        assertTrue(edit.isFinishing());
        Task task = AppTestRule.query(() -> db().taskDao().getTask(id));
        assertFalse(task.active);
        // At least 600 s, because the start was backdated ten minutes.
        assertTrue(task.durationSec >= 600);
        // 0 means no current task.
        assertEquals(0, currentId());
    }

    @Test
    public void deletingTheRunningTaskFromTheMenuAlsoClearsTheCurrentTask() {
        long id = insert("Running", 0, 0, 0, true);
        setCurrent(id);
        EditTaskActivity edit = editor(id);
        shadowOf(edit).clickMenuItem(R.id.delete);
        AppTestRule.drain();
        assertTrue(edit.isFinishing());
        // The row is gone, and getTask then gives null.
        assertNull(AppTestRule.query(() -> db().taskDao().getTask(id)));
        assertEquals(0, currentId());
    }

    @Test
    public void statsMenuOpensTheTaskStatsByTitle() {
        EditTaskActivity edit = editor(insert("Reading", 0, 0, 0, false));
        shadowOf(edit).clickMenuItem(R.id.stats);
        // The stats menu passes the task's title, not its id.
        Intent in = shadowOf(edit).getNextStartedActivity();
        assertEquals(TaskStatsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("Reading", in.getStringExtra("taskTitle"));
        // Only one task titled Reading exists, so its stats screen counts 1.
        assertEquals("1", ((TextView) launch(in).findViewById(R.id.totalItems)).getText().toString());
    }

    @Test
    public void billingIsLockedForAFreeUserAndATapOffersPremium() {
        EditTaskActivity edit = editor(insert("Reading", 0, 0, 0, false));
        // With no active purchase, the rate field is disabled and a star is shown in its place.
        assertFalse(edit.findViewById(R.id.billing).isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.premiumStar).getVisibility());
        // tap sends touch events through the window, rather than calling performClick on the star.
        tap(edit.findViewById(R.id.premiumStar));
        // Passes if any log line under the Premium tag names the edit_billing placement.
        assertTrue(ShadowLog.getLogsForTag("Premium").stream().anyMatch(l -> l.msg.equals("showPremiumOffering: edit_billing")));
    }

    @Test
    public void editingSavesTitleRateAndTheRemainingTags() {
        // Sets an active purchase, which unlocks the rate field checked below.
        Premium.setHasActivePurchase(true);
        long id = insert("Draft", 0, 0, 0, false);
        long keep = tag("keep", id);
        tag("drop", id);
        MainActivity main = main();
        row(main.findViewById(R.id.mainRecyclerView), 0).performClick();
        EditTaskActivity edit = launch(next(main));
        assertTrue(edit.findViewById(R.id.billing).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.premiumStar).getVisibility());
        ChipGroup chips = edit.findViewById(R.id.tag_group);
        // One chip for each linked tag. Removing chip 1 is expected to leave only keep, as the
        // assertions below check.
        assertEquals(2, chips.getChildCount());
        ((Chip) chips.getChildAt(1)).performCloseIconClick();
        ((EditText) edit.findViewById(R.id.task_title)).setText("Final");
        ((EditText) edit.findViewById(R.id.billing)).setText("42.5");
        edit.findViewById(R.id.save).performClick();
        AppTestRule.drain();

        Task task = AppTestRule.query(() -> db().taskDao().getTask(id));
        assertEquals("Final", task.title);
        // The text 42.5 is stored as the float rate. The delta 0 demands an exact match.
        assertEquals(42.5f, task.billingPerHour, 0);
        List<Tag> tags = AppTestRule.query(() -> db().tagDao().getTagsForTask(id));
        assertEquals(1, tags.size());
        assertEquals(keep, tags.get(0).id);
    }

    static EditTaskActivity editor(long id) {
        // Opens the editor straight on a stored task, skipping MainActivity.
        return launch(new Intent(app(), EditTaskActivity.class).putExtra("key_task_id", id));
    }

    /**
     * Stores the tag and its link to the task in one query call, and returns the new tag's id.
     */
    static long tag(String name, long taskId) {
        Tag tag = new Tag();
        tag.name = name;
        return AppTestRule.query(() -> {
            long id = db().tagDao().insert(tag);
            TagTask link = new TagTask();
            link.tagId = id;
            link.taskId = taskId;
            db().tagDao().insertMultipleLinks(Collections.singletonList(link));
            return id;
        });
    }

    private static String text(EditTaskActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /** Taps a time row and sets today's date at the given time through the two picker dialogs. */
    private static void setTime(EditTaskActivity edit, int layout, int hour, int minute) {
        edit.findViewById(layout).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestRule.drain();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the time before pressing OK, so the listener receives this hour and minute.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestRule.drain();
    }
}
