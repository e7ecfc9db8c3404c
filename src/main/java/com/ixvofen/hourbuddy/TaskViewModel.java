/*
 * Exposes task data from TaskRepository to the UI and tracks which task is currently running. The
 * current task's id is stored through the repository, where 0 means none. A static Task and a
 * loaded flag cache that task in memory and are shared by every instance. Starting a task inserts
 * it asynchronously, then stores its id and caches it in the insert callback. Stopping a task
 * reads the cached or loaded task, writes its active flag and elapsed duration, and then clears
 * both the cache and the stored id.
 */
package com.ixvofen.hourbuddy;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.StatsRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.Date;
import java.util.List;

public class TaskViewModel extends AndroidViewModel {
    private TaskRepository mRepository;
    Analytics analytics;
    public LiveData<PagedList<TaskResult>> taskWithObjectsList;

    /**
     * Static, so it is shared by all view model instances. A null value while currentTaskLoaded is
     * true means there is known to be no running task.
     */
    private static Task currentTask;
    /**
     * Separates "not yet read" from "no current task": getCurrentTask asks the repository only
     * while this is false. The constructor resets it, so each new view model reads the task again.
     */
    private static boolean currentTaskLoaded;

    /**
     * set current task in memory
     */
    private void setCurrentTaskMemory(Task task) {
        // The flag is set even for a null task, so later getCurrentTask and duration calls answer
        // from memory without a repository lookup.
        currentTask = task;
        currentTaskLoaded = true;
    }

    public TaskViewModel(Application application) {
        super(application);
        mRepository = new TaskRepository(application);
        mRepository.getAllTasks();
        taskWithObjectsList = mRepository.getAllTasksWithObjects();
        currentTaskLoaded = false;

        analytics = new Analytics(application);
    }

    public LiveData<PagedList<TaskResult>> getTasksWithObjects() {
        return taskWithObjectsList;
    }

    public void update(Task task) {
        mRepository.update(task);
    }

    public void delete(long id) {
        // Stopping first clears the stored current id and the cached task, so neither is left
        // pointing at the deleted row.
        if (isCurrentTask(id)) {
            stopCurrentTask();
        }
        mRepository.delete(id);
    }

    public void getById(long id, final OnEventListener<Task> onEventListener) {
        mRepository.getById(id, onEventListener);
    }

    public void getWithObjectsById(long id, final OnEventListener<TaskResult> onEventListener) {
        mRepository.getWithObjectsById(id, onEventListener);
    }

    /**
     * Create a new task and make it current task
     */
    public void newTask(final OnEventListener<Long> onEventListener) {
        newTask(null, onEventListener);
    }

    /**
     * Create a new task with the given title (empty keeps the default title) and make it current task
     */
    public void newTask(String title, final OnEventListener<Long> onEventListener) {
        final Task task = new Task();
        // A null or empty title falls back to the default_task_title string resource.
        task.title = title == null || title.isEmpty() ? getApplication().getString(R.string.default_task_title) : title;
        task.active = true;
        task.startTimestamp = System.currentTimeMillis();
        task.projectId = 0L;
        task.clientId = 0L;
        mRepository.insert(task, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long id) {
                Log.d("data", "Inserted id:" + id);
                // The id is stored and the task cached before the caller's listener runs, so the
                // listener can rely on getCurrentTaskId. If the insert fails, onFailure does
                // nothing and the listener is never called.
                setCurrentTask(id);
                task.id = id;
                setCurrentTaskMemory(task);
                if (onEventListener != null) {
                    onEventListener.onSuccess(id);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    /**
     * Add a task and, if requested, make it current task
     */
    public void addTask(final Task task, final boolean setAsCurrent,
                        final OnEventListener<Long> onEventListener) {
        // Analytics is recorded before the insert runs, whatever the insert's outcome.
        analytics.newTask(task);
        mRepository.insert(task, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long id) {
                Log.d("data", "Inserted id:" + id);
                // When setAsCurrent is false, the stored id and the cache are left as they were,
                // so any running task stays current.
                if (setAsCurrent) {
                    setCurrentTask(id);
                    task.id = id;
                    setCurrentTaskMemory(task);
                }
                if (onEventListener != null) {
                    onEventListener.onSuccess(id);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Create a new task copied from the given one and make it current task
     */
    public void replayTask(final Task taskToReplay, final OnEventListener<Long> onEventListener) {
        // Copies the title, project, client and color but not the duration; the copy starts its
        // own timing from now.
        final Task task = new Task();
        task.title = taskToReplay.title;
        task.active = true;
        task.startTimestamp = System.currentTimeMillis();
        task.projectId = taskToReplay.projectId;
        task.clientId = taskToReplay.clientId;
        task.color = taskToReplay.color;
        mRepository.insert(task, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long id) {
                Log.d("data", "Inserted id:" + id);
                setCurrentTask(id);
                task.id = id;
                setCurrentTaskMemory(task);
                if (onEventListener != null) {
                    onEventListener.onSuccess(id);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void count(OnEventListener<Long> onEventListener) {
        mRepository.count(onEventListener);
    }

    public void getTasksGroupedByName(int dateOption, Date selectedPeriod, OnEventListener<List<TaskResult>> onEventListener) {
        // The first two elements of the range bound the period chosen by dateOption and
        // selectedPeriod, and are passed on as the from and to values.
        long[] range = StatsRepository.getRange(dateOption, selectedPeriod);
        mRepository.getTasksGroupedByName(range[0], range[1], onEventListener);
    }

    public void getOverview(int dateOption, OnEventListener<List<OverviewItem>> onEventListener) {
        mRepository.getOverview(dateOption, onEventListener);
    }

    public void stopCurrentTask() {
        stopCurrentTask(null);
    }

    public void stopCurrentTask(final OnEventListener<Long> onEventListener) {
        getCurrentTask(new OnEventListener<Task>() {
            @Override
            public void onSuccess(Task task) {
                // A null task means the cache knows no task is running, so nothing is written.
                // When nothing is cached and the stored id is 0, getCurrentTask calls the empty
                // onFailure instead, so stopping is a no-op then as well.
                if (task == null) {
                    return;
                }
                task.active = false;
                // This must run before setCurrentTaskMemory(null), because the duration is read
                // from the cached task. Reaching this point means getCurrentTask has already
                // cached it.
                task.durationSec = getCurrentTaskDurationSec();
                mRepository.update(task);
                setCurrentTaskMemory(null);
                // 0 is the stored value meaning no current task.
                setCurrentTask(0);
                Log.d("return", "current task: " + getCurrentTaskId());
                if (onEventListener != null) {
                    onEventListener.onSuccess(task.id);
                }
                analytics.newTask(task);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void getCurrentTask(final OnEventListener<Task> onEventListener) {
        //load current task from memory
        if (currentTaskLoaded) {
            // The listener may be null; getCurrentTaskDurationSec passes null only to fill the
            // cache.
            if (onEventListener != null) {
                onEventListener.onSuccess(currentTask);
            }
            return;
        }
        long currentTaskId = mRepository.getCurrentTaskId();
        Log.d("data", "current task id:" + currentTaskId);
        // A stored id of 0 is reported through onFailure(null) and is not cached, so every call
        // reads the repository again until a task starts.
        if (currentTaskId == 0) {
            if (onEventListener != null) {
                onEventListener.onFailure(null);
            }
            return;
        }
        getById(currentTaskId, new OnEventListener<Task>() {
            @Override
            public void onSuccess(Task task) {
                // Caching here lets later calls and duration reads skip the repository.
                setCurrentTaskMemory(task);
                if (onEventListener != null) {
                    onEventListener.onSuccess(task);
                }

            }

            @Override
            public void onFailure(String error) {
                if (onEventListener != null) {
                    onEventListener.onFailure(error);
                }
            }

        });

    }

    public void getCurrentTaskWithObjects(final OnEventListener<TaskResult> onEventListener) {
        // Unlike getCurrentTask, this always reads the repository and ignores the cache. The
        // listener must not be null here.
        long currentTaskId = mRepository.getCurrentTaskId();
        Log.d("data", "current task id:" + currentTaskId);
        if (currentTaskId == 0) {
            onEventListener.onFailure(null);
            return;
        }
        getWithObjectsById(currentTaskId, new OnEventListener<TaskResult>() {
            @Override
            public void onSuccess(TaskResult taskResult) {
                // A null result leaves the existing cache untouched.
                if (taskResult != null) {
                    //save current task in memory
                    setCurrentTaskMemory(taskResult.task);
                }
                onEventListener.onSuccess(taskResult);
            }

            @Override
            public void onFailure(String error) {
                onEventListener.onFailure(error);
            }

        });

    }

    /**
     * Save current task id
     */
    public void setCurrentTask(long currentTaskId) {
        mRepository.setCurrentTaskId(currentTaskId);
    }

    /**
     * Get id of current task
     */
    public long getCurrentTaskId() {
        return mRepository.getCurrentTaskId();
    }

    /**
     * Check if the task with given id is current task
     */
    public boolean isCurrentTask(long task_id) {
        long currentTaskId = mRepository.getCurrentTaskId();
        // Id 0 means no current task, so no task id matches it.
        if (currentTaskId == 0) {
            return false;
        }
        return mRepository.getCurrentTaskId() == task_id;
    }

    /**
     * Get duration of current task
     */
    public int getCurrentTaskDurationSec() {
        // Elapsed whole seconds come from the cached start time. For example, a start of 10000 ms
        // and a current time of 75500 ms give 65500 / 1000 = 65, because integer division
        // truncates.
        if (currentTaskLoaded) {
            if (currentTask == null) {
                return 0;
            }
            return (int) ((System.currentTimeMillis() - currentTask.startTimestamp) / 1000);

        } else {
            // When the task is not cached yet, this starts a load and returns 0 for this call.
            // Calls made after the load completes return the real duration.
            getCurrentTask(null);
            return 0;
        }
    }

}
