/*
 * A JUnit rule that sends background work to one paused queue. before() points AsyncTask, the list
 * differ and the disk-IO executor at BACKGROUND. Tests then call drain() to run that queue in
 * turns with the main looper, and call query() for direct DAO calls. after() drains leftover work
 * first, then resets the purchase state, the executors and the static singletons so that the next
 * test opens a new database. BACKGROUND is static, so anything left queued would otherwise run in
 * the next test.
 */
package com.ixvofen.hourbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.AsyncDifferConfig;

import com.ixvofen.hourbuddy.repositories.TaskRepository;
import com.zipoapps.premiumhelper.Premium;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's AsyncTask and Room/paging background work on one queue that {@link #drain()}
 * works off on a background thread (Room refuses the main thread), and gives each test a fresh
 * database and an unpaid premium state.
 */
public class AppTestRule extends ExternalResource {
    /**
     * Nothing queued here runs until runAll is called, which fixes the order of background and
     * main-thread work.
     */
    private static final PausedExecutorService BACKGROUND = new PausedExecutorService();

    @Override
    protected void before() {
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        // List adapters diff on a shared executor of their own: send it to the same queue.
        setStatic(AsyncDifferConfig.Builder.class, "sDiffExecutor", BACKGROUND);
        // Room's LiveData and paging loads go through executeOnDiskIO, so they also land on
        // BACKGROUND. Posts to the main thread go to the main looper, which drain idles.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                BACKGROUND.execute(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new android.os.Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                // Work run by BACKGROUND is on a thread of its own, so this returns false there
                // and Room's main-thread check passes.
                return Looper.getMainLooper().getThread() == Thread.currentThread();
            }
        });
    }

    @Override
    protected void after() {
        // Drains first, so that nothing still queued touches the database or the singletons
        // cleared below.
        drain();
        Premium.setHasActivePurchase(false);
        ArchTaskExecutor.getInstance().setDelegate(null);
        ShadowPausedAsyncTask.reset();
        // The current task id is cached beside the preference that each test starts afresh.
        setStatic(TaskRepository.class, "currentTaskId", null);
        // The view model factory keeps the first test's Application, whose database path is stale.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
        // Closes the open database before its field is nulled. Otherwise the next test's
        // getDatabase would build a new instance while the old connection stayed open.
        try {
            Field field = MyRoomDatabase.class.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            MyRoomDatabase db = (MyRoomDatabase) field.get(null);
            if (db != null) db.close();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        setStatic(MyRoomDatabase.class, "INSTANCE", null);
    }

    /**
     * A missing field becomes an AssertionError, so a renamed field fails the test instead of
     * silently leaving state unreset.
     */
    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs queued background work and the main looper until neither has anything left. */
    public static void drain() {
        // Each round idles the main looper and then runs everything queued. The method returns
        // once a round finds the queue empty. Example: a load runs in round 1 and posts its
        // result; round 2 delivers the result and the observer queues another load, which runs;
        // round 3 finds nothing and returns. Work that keeps requeueing itself beyond 50 rounds
        // ends in the error below.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (BACKGROUND.runAll() == 0) return;
        }
        throw new AssertionError("background work did not settle");
    }

    /** Runs a direct DAO call off the main thread, as Room requires, and returns its result. */
    public static <T> T query(Callable<T> call) {
        // A new single-thread executor for each call keeps the callable off the test thread.
        // Exceptions thrown by the callable arrive wrapped in an ExecutionException and are
        // rethrown as an AssertionError. shutdown in finally ends the thread even when get throws.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }
}
