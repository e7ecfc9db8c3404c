/*
 * Wraps the Room task DAO and a preferences DAO so callers get task data without touching the
 * database on the main thread. Paged lists are returned as LiveData built from DAO data sources,
 * and one-shot queries run inside DaoAsync or AsyncTask subclasses that hand their result to an
 * OnEventListener. Insert, update, delete and lookups by id or name follow the same background
 * pattern. The id of the task in progress is kept in a static field shared by every instance and
 * mirrored to preferences.
 */
package com.ixvofen.hourbuddy.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.ixvofen.hourbuddy.DaoAsync;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.dao.TaskDao;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

//Accesses the Task dao
public class TaskRepository {
    /**
     * Taken from the singleton database in the constructor; every query and write goes through it.
     */
    private TaskDao taskDao;
    public LiveData<PagedList<Task>> taskList;
    /**
     * Static, so all repository instances in the process see the same value. It stays null until
     * setCurrentTaskId runs, and until then every read goes to preferences.
     */
    static Long currentTaskId;
    private PrefDao prefDao;

    public LiveData<PagedList<TaskResult>> taskWithObjectsList;

    /**
     * Built once in the constructor and shared by both paged lists, so they load and prefetch
     * alike.
     */
    PagedList.Config pagedListConfig;

    SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    SimpleDateFormat weekFormat = new SimpleDateFormat("ww-yyyy", Locale.getDefault());
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy", Locale.getDefault());
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

    public TaskRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        taskDao = db.taskDao();

        // Placeholders let the list report its full size before rows load. Pages hold 10 items,
        // and loading starts when the user scrolls within 20 items of the loaded edge.
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(true);
        builder.setPrefetchDistance(20);
        builder.setPageSize(10);
        pagedListConfig = builder.build();
        prefDao = new PrefDao(application.getBaseContext());

    }

    public LiveData<PagedList<Task>> getAllTasks() {
        // A fresh LiveData is built on each call and overwrites the public field, so observers of
        // an earlier result are not moved to the new one.
        taskList = new LivePagedListBuilder<>(
                taskDao.getTasks(), pagedListConfig)
                .build();
        return taskList;
    }

    public LiveData<PagedList<TaskResult>> getAllTasksWithObjects() {
        taskWithObjectsList = new LivePagedListBuilder<>(
                taskDao.getTasksWithObjects(), pagedListConfig)
                .build();
        return taskWithObjectsList;
    }

    /**
     * Loads the full list at once rather than paged, for callers that need every row at one time.
     */
    public void getAllTasks(final OnEventListener<List<TaskResult>> onEventListener) {
        new DaoAsync<List<TaskResult>>(onEventListener) {
            @Override
            protected List<TaskResult> doAsync() {
                return taskDao.getTasksWithObjectsNow();
            }
        }.start();
    }

    public void getAllTasks(Long clientId, Long projectId,final OnEventListener<List<TaskResult>> onEventListener) {
        new DaoAsync<List<TaskResult>>(onEventListener) {
            @Override
            protected List<TaskResult> doAsync() {
                // The client filter wins when both ids are set. For example, clientId 3 with
                // projectId 7 returns only client 3's tasks, and both null returns all tasks.
                if(clientId!=null) {
                    return taskDao.getTasksWithObjectsByClientNow(clientId);
                }else if(projectId!=null) {
                    return taskDao.getTasksWithObjectsByProjectNow(projectId);
                }else{
                    return taskDao.getTasksWithObjectsNow();
                }
            }
        }.start();
    }

    public void delete(long id) {
        // No listener is passed, so the caller gets no result. The returned 0 only fills the
        // Integer type.
        new DaoAsync<Integer>(null) {
            @Override
            protected Integer doAsync() {
                taskDao.delete(id);
                return 0;
            }
        }.start();
    }

    public void getTasksGroupedByName(final OnEventListener<List<TaskResult>> onEventListener) {
        new DaoAsync<List<TaskResult>>(onEventListener) {
            @Override
            protected List<TaskResult> doAsync() {
                return taskDao.getTasksGroupByName();
            }
        }.start();
    }

    // Per-title totals over finished tasks with from <= startTimestamp < to.
    public void getTasksGroupedByName(long from, long to, final OnEventListener<List<TaskResult>> onEventListener) {
        new DaoAsync<List<TaskResult>>(onEventListener) {
            @Override
            protected List<TaskResult> doAsync() {
                return taskDao.getTasksGroupByName(from, to);
            }
        }.start();
    }

    /**
     * Totals per period over a stats date option's window, grouped as in the stats dashboard.
     */
    public void getOverview(int dateOption, final OnEventListener<List<OverviewItem>> onEventListener) {
        new DaoAsync<List<OverviewItem>>(onEventListener) {
            @Override
            protected List<OverviewItem> doAsync() {
                // Only the lower bound of the range for this option is used. The DAO queries take
                // no upper limit.
                long from = StatsRepository.getRange(dateOption, null)[0];
                // Options 0 and 1 group by day and option 2 by month. Every other value, negative
                // ones included, falls through to grouping by year.
                if (dateOption == 0 || dateOption == 1) {
                    return taskDao.getTaskOverviewByDay(from);
                } else if (dateOption == 2) {
                    return taskDao.getTaskOverviewByMonth(from);
                }
                return taskDao.getTaskOverviewByYear(from);
            }
        }.start();
    }

    public void count(final OnEventListener<Long> onEventListener) {
        new DaoAsync<Long>(onEventListener) {
            @Override
            protected Long doAsync() {
                return taskDao.count();
            }
        }.start();
    }

    public void getTaskByName(String name, final OnEventListener<TaskResult> onEventListener) {
        new DaoAsync<TaskResult>(onEventListener) {
            @Override
            protected TaskResult doAsync() {
                // The grouped row is fetched first and then gets the single tasks of that name.
                // Both queries run in the same background call, so the listener gets the result
                // with its task list already filled.
                TaskResult taskResult = taskDao.getTaskByName(name);
                taskResult.tasks = taskDao.getTasksByName(name);
                return taskResult;
            }
        }.start();
    }

    /**
     * The listener receives the row id that the DAO insert returns.
     */
    public void insert(Task task, OnEventListener<Long> onEventListener) {
        new insertAsyncTask(taskDao, onEventListener).execute(task);
    }

    /**
     * No listener can be passed, so callers cannot tell when the update has been written.
     */
    public void update(Task task) {
        new updateAsyncTask(taskDao).execute(task);
    }

    public void getById(long id, OnEventListener<Task> onEventListener) {
        new getByIdAsyncTask(taskDao, onEventListener).execute(id);
    }

    public void getWithObjectsById(long id, OnEventListener<TaskResult> onEventListener) {
        new getWithObjectsByIdAsyncTask(taskDao, onEventListener).execute(id);
    }

    /**
     * Static nested classes hold no reference to the repository. Each one gets only the DAO and
     * the listener it needs.
     */
    private static class getWithObjectsByIdAsyncTask extends AsyncTask<Long, Void, TaskResult> {
        private TaskDao mAsyncTaskDao;
        private OnEventListener<TaskResult> onEventListener;

        getWithObjectsByIdAsyncTask(TaskDao dao, OnEventListener<TaskResult> onEventListener) {
            mAsyncTaskDao = dao;
            this.onEventListener = onEventListener;
        }

        /**
         * AsyncTask runs this on a background thread and passes its return value to onPostExecute
         * on the main thread.
         */
        @Override
        protected TaskResult doInBackground(final Long... params) {
            return mAsyncTaskDao.getTaskWithObjects(params[0]);
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            // The listener is optional, so a null listener makes the lookup run with its result
            // dropped.
            if (onEventListener != null) {
                onEventListener.onSuccess(taskResult);
            }
        }
    }

    private static class getByIdAsyncTask extends AsyncTask<Long, Void, Task> {
        private TaskDao mAsyncTaskDao;
        private OnEventListener<Task> onEventListener;

        getByIdAsyncTask(TaskDao dao, OnEventListener<Task> onEventListener) {
            mAsyncTaskDao = dao;
            this.onEventListener = onEventListener;
        }

        @Override
        protected Task doInBackground(final Long... params) {
            return mAsyncTaskDao.getTask(params[0]);
        }

        @Override
        protected void onPostExecute(Task task) {
            if (onEventListener != null) {
                onEventListener.onSuccess(task);
            }
        }
    }

    private static class insertAsyncTask extends AsyncTask<Task, Void, Long> {

        private TaskDao mAsyncTaskDao;
        private OnEventListener<Long> onEventListener;

        insertAsyncTask(TaskDao dao, OnEventListener<Long> onEventListener) {
            mAsyncTaskDao = dao;
            this.onEventListener = onEventListener;
        }

        @Override
        protected Long doInBackground(final Task... params) {
            return mAsyncTaskDao.insert(params[0]);
        }

        @Override
        protected void onPostExecute(Long id) {
            if (onEventListener != null) {
                onEventListener.onSuccess(id);
            }
        }
    }

    /**
     * Has no onPostExecute, so completion is never reported.
     */
    private static class updateAsyncTask extends AsyncTask<Task, Void, Void> {

        private TaskDao mAsyncTaskDao;

        updateAsyncTask(TaskDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Task... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }

    //Get and store the current task
    public long getCurrentTaskId() {
        // The static cache is preferred. Before any set in this process, each call reads
        // preferences.
        if (currentTaskId != null) return currentTaskId;
        return prefDao.getCurrentTaskId();
    }

    public void setCurrentTaskId(long id) {
        // Preferences are written first so the value outlives the process. The static field then
        // serves later reads in this process.
        prefDao.setCurrentTaskId(id);
        currentTaskId = id;
    }

}
