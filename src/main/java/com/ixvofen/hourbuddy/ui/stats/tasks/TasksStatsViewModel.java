/*
 * Passes the request for task entries grouped by name straight to the task repository, which
 * delivers the list of TaskResult objects to the given listener.
 */
package com.ixvofen.hourbuddy.ui.stats.tasks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.List;

public class TasksStatsViewModel extends AndroidViewModel {
    private TaskRepository taskRepo;

    public TasksStatsViewModel(Application application) {
        super(application);
        taskRepo = new TaskRepository(application);
    }

    public void getTasksGroupedByName( OnEventListener<List<TaskResult>> onEventListener) {
        taskRepo.getTasksGroupedByName(onEventListener);
    }


}
