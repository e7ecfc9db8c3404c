/*
 * Checks the calendar tab's WeekView against tasks written straight into the Room database. Each
 * task must become one event with its title and palette colour, and tapping an event must open the
 * editor with that task's id. The resolution button must cycle its icon and the number of visible
 * days, and coming back from the editor must reload the events. Tasks are inserted before
 * openCalendar, so the calendar loads them when the tab is shown. Taps are built from the view's
 * size, on the premise that the whole 24-hour day spans its height.
 */
package com.ixvofen.hourbuddy.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private MainActivity main;

    /**
     * Builds a one-hour task that starts on the hour, on today plus daysFromToday, and returns the
     * id the DAO assigns. Seconds and milliseconds keep their current values because only the
     * minute is reset. The first test expects colour 1 to show as getAllColors(main)[1].
     */
    private long addTask(String title, int daysFromToday, int hour) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, daysFromToday);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        Task task = new Task();
        task.title = title;
        task.startTimestamp = start.getTimeInMillis();
        task.durationSec = 3600;
        task.color = 1;
        return AppTestRule.query(() -> MyRoomDatabase.getDatabase(main).taskDao().insert(task));
    }

    private WeekView openCalendar() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_calendar);
        AppTestRule.drain();
        return main.findViewById(R.id.weekView);
    }

    /** Taps the middle of the given day column (0 = first visible day) at hour + 0.5. */
    private void tap(WeekView view, int column, int days, int hour) {
        // Example: for column 0, days 3 and hour 10 on a 900x2400 view, x = 900 * 0.5 / 3 = 150
        // and y = 2400 * 10.5 / 24 = 1050, the middle of the 10:00–11:00 slot in the first column.
        float x = view.getWidth() * (column + 0.5f) / days, y = view.getHeight() * (hour + 0.5f) / 24;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private int iconOf(int id) {
        // Reads the drawable resource id the ImageView's image was created from, so icon changes
        // can be compared by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedTaskIsAnEventAndTappingItOpensItsEditor() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long id = addTask("Design review", 0, 10);
        WeekView week = openCalendar();

        assertEquals(1, week.getEvents().size());
        WeekViewEvent event = week.getEvents().get(0);
        assertEquals("Design review", event.getName());
        assertEquals(Functions.getAllColors(main)[1], event.getColor());
        // Today makes the current day the first visible column, so column 0 in the tap below is
        // the task's day.
        main.findViewById(R.id.today_btn).performClick();
        // Clears the launches queued so far, so the next started activity can only come from the
        // tap.
        shadowOf(main).clearNextStartedActivities();
        tap(week, 0, 3, 10);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        // key_task_id must carry the row id from addTask; the default of -1 makes a missing extra
        // fail the check.
        assertEquals(id, edit.getLongExtra("key_task_id", -1));
    }

    @Test
    public void resolutionButtonCyclesSevenOneAndThreeDays() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        addTask("Later", 4, 9);
        WeekView week = openCalendar();
        // The starting icon goes with three visible days, the width the first test taps with.
        assertEquals(R.drawable.ic_baseline_view_week_24px, iconOf(R.id.resolution_btn));

        main.findViewById(R.id.resolution_btn).performClick();
        assertEquals(R.drawable.ic_baseline_view_headline_24px, iconOf(R.id.resolution_btn));
        shadowOf(main).clearNextStartedActivities();
        // The task is 4 days ahead at 9:00, so with seven columns it falls in column 4 only when
        // the first visible day is today.
        tap(week, 4, 7, 9);
        assertEquals(EditTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.resolution_btn).performClick();
        assertEquals(R.drawable.ic_view_day_black_24dp, iconOf(R.id.resolution_btn));
        tap(week, 0, 1, 9);
        // In one-day view, column 0 is a day without the task, so the tap starts nothing and
        // getNextStartedActivity returns null.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.resolution_btn).performClick();
        // The third click brings back the starting icon, which closes the 7, 1, 3 cycle.
        assertEquals(R.drawable.ic_baseline_view_week_24px, iconOf(R.id.resolution_btn));
    }

    @Test
    public void returningFromTheEditorReloadsTheEvents() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long id = addTask("Draft", 0, 10);
        WeekView week = openCalendar();
        shadowOf(main).clearNextStartedActivities();
        tap(week, 0, 3, 10);
        Intent edit = shadowOf(main).getNextStartedActivity();

        AppTestRule.query(() -> {
            // The row is deleted outside the calendar, so an empty event list after the result
            // shows that the events were loaded again rather than kept.
            MyRoomDatabase.getDatabase(main).taskDao().delete(id);
            return null;
        });
        // A cancelled result from the editor is enough to trigger the reload.
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        AppTestRule.drain();
        assertTrue(week.getEvents().isEmpty());
    }
}
