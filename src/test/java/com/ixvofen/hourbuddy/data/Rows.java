/*
 * Test helpers shared by the data tests. They insert tasks, clients and projects straight through
 * the DAOs on a worker thread through AppTestRule.query. await turns a listener-based call into a
 * return value. Ids come from Room's insert, so tests pass them on as keys for later rows.
 */
package com.ixvofen.hourbuddy.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Task;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Rows stored straight through the DAOs, and the result of one listener call. */
final class Rows {
    /**
     * Milliseconds in one day; tests add multiples of it to T0 or to the current time.
     */
    static final long DAY = 86400000L;
    // 2024-01-01 12:00 UTC, a Monday
    static final long T0 = 1704110400000L;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MyRoomDatabase db() {
        return MyRoomDatabase.getDatabase(app());
    }

    /**
     * durationSec is left unset and active is true, so the row counts as still running. The
     * listing and total tests expect such rows to be left out.
     */
    static Task running(String title, long start) {
        Task t = new Task();
        t.title = title;
        t.startTimestamp = start;
        t.active = true;
        t.id = AppTestRule.query(() -> db().taskDao().insert(t));
        return t;
    }

    /**
     * A project or client id of 0 stands for none.
     */
    static Task task(String title, long start, int sec, float rate, long projectId, long clientId) {
        Task t = new Task();
        t.title = title;
        t.startTimestamp = start;
        t.durationSec = sec;
        t.billingPerHour = rate;
        t.projectId = projectId;
        t.clientId = clientId;
        // The generated id is written back into t, so callers can update or reference the same
        // row.
        t.id = AppTestRule.query(() -> db().taskDao().insert(t));
        return t;
    }

    static void save(Task t) {
        AppTestRule.query(() -> {
            db().taskDao().update(t);
            return 0;
        });
    }

    static long client(String name) {
        Client c = new Client();
        c.name = name;
        return AppTestRule.query(() -> db().clientDao().insert(c));
    }

    static long project(String name) {
        Project p = new Project();
        p.name = name;
        return AppTestRule.query(() -> db().projectDao().insert(p));
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<OnEventListener<T>> call) {
        List<Object> got = new ArrayList<>();
        call.accept(new OnEventListener<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError("failed: " + error);
            }
        });
        AppTestRule.drain();
        assertEquals(1, got.size());
        return (T) got.get(0);
    }
}
