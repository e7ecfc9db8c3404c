/*
 * Each helper hands its DAO write to AppTestRule.query and returns the inserted id where the DAO
 * gives one. The project, client and task ids feed later calls: task takes project and client ids,
 * and tag links to a task id. day supplies start times counted back from today, so seeded tasks
 * land inside or outside the ranges the stats tests select.
 */
package com.ixvofen.hourbuddy.ui.stats;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagTask;
import com.ixvofen.hourbuddy.entities.Task;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

/** Stored rows for the stats tests, written straight through the DAOs. */
class StatsData {
    private static MyRoomDatabase db() {
        return MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Today's (daysAgo = 0) or an earlier day's start, at 00:01. */
    static long day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so day(40) or day(800) lands on the
        // correct earlier date.
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 0);
        // Seconds and milliseconds keep their current values, so the result falls between 00:01
        // and 00:02 of that day.
        c.set(Calendar.MINUTE, 1);
        return c.getTimeInMillis();
    }

    static long task(String title, long start, int sec, float rate, long projectId, long clientId) {
        Task t = new Task();
        t.title = title;
        t.startTimestamp = start;
        t.durationSec = sec;
        t.billingPerHour = rate;
        t.projectId = projectId;
        t.clientId = clientId;
        // Returns the task's id so tag can link to it.
        return AppTestRule.query(() -> db().taskDao().insert(t));
    }

    static void tag(String name, long taskId) {
        Tag tag = new Tag();
        tag.name = name;
        // Each call inserts a new Tag row, even for a name used before, and links it to the task
        // in the same query; the lambda returns null only because query expects a result.
        AppTestRule.query(() -> {
            TagTask link = new TagTask();
            link.tagId = db().tagDao().insert(tag);
            link.taskId = taskId;
            db().tagDao().insertMultipleLinks(Collections.singletonList(link));
            return null;
        });
    }

    static long project(String name) {
        Project p = new Project();
        p.name = name;
        return AppTestRule.query(() -> db().projectDao().insert(p));
    }

    static long client(String name) {
        Client c = new Client();
        c.name = name;
        return AppTestRule.query(() -> db().clientDao().insert(c));
    }
}
