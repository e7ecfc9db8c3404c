/*
 * Static helpers shared by the task tests. They reach the Room database, preferences and the
 * current-task id, store projects, clients and tasks, and start activities from their intents.
 * Other helpers lay out lists so a given row exists, send real taps, and run the start-for-result
 * round trip of a picker. Every helper that starts an activity or triggers work calls
 * AppTestRule.drain before returning, so callers can read the result at once.
 */
package com.ixvofen.hourbuddy.ui.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.repositories.TaskRepository;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.onboard.OnboardingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Launches and drives the app's screens for the task tests. */
class Screens {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MyRoomDatabase db() {
        return MyRoomDatabase.getDatabase(app());
    }

    static void setCurrent(long id) {
        // A new repository is made on every call, and currentId reads the value back through
        // another new one. The current id therefore outlives each repository object.
        new TaskRepository(app()).setCurrentTaskId(id);
    }

    static long currentId() {
        return new TaskRepository(app()).getCurrentTaskId();
    }

    static void pref(String key, boolean value) {
        // apply writes in the background, so call this before the screen that reads the key is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, value).apply();
    }

    static long project(String name) {
        Project project = new Project();
        project.name = name;
        return AppTestRule.query(() -> db().projectDao().insert(project));
    }

    static long client(String name) {
        Client client = new Client();
        client.name = name;
        return AppTestRule.query(() -> db().clientDao().insert(client));
    }

    /**
     * Starts ten minutes ago. A finished task gets the matching 600 s, while a running task gets 0
     * and is still open.
     */
    static long insert(String title, long projectId, long clientId, int color, boolean active) {
        Task t = new Task();
        t.title = title;
        t.projectId = projectId;
        t.clientId = clientId;
        t.color = color;
        t.active = active;
        t.startTimestamp = System.currentTimeMillis() - 600_000;
        t.durationSec = active ? 0 : 600;
        return AppTestRule.query(() -> db().taskDao().insert(t));
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestRule.drain();
        return main;
    }

    static <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            AppTestRule.drain();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the screen started, passing over the intro the premium library opens. */
    static Intent next(Activity from) {
        Intent in = shadowOf(from).getNextStartedActivity();
        // Skips only one onboarding start. Any later one is returned as is.
        if (in != null && in.getComponent().getClassName().equals(OnboardingActivity.class.getName())) {
            in = shadowOf(from).getNextStartedActivity();
        }
        return in;
    }

    static View row(RecyclerView list, int position) {
        // Exact 1080 by 4000 specs lay out enough rows. A position that is still not laid out has
        // no holder, and the call then fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap at the view's centre, dispatched through its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, which is what the root view expects for touch
        // events.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, which makes a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestRule.drain();
    }

    /** Opens the picker the screen started for a result, searches, taps a row and hands the result back. */
    static Activity pick(Activity from, String search, int position) {
        // The caller must have just started the picker for a result, or started is null.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = launch(started.intent);
        if (search != null) {
            ((EditText) picker.findViewById(R.id.search)).setText(search);
            AppTestRule.drain();
        }
        row(picker.findViewById(R.id.recyclerView), position).performClick();
        AppTestRule.drain();
        // Robolectric does not pass the result back by itself, so the picker's code and data are
        // delivered to the caller by hand.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestRule.drain();
        return picker;
    }
}
