/*
 * Builds the repositories for the single-task stats screen. It passes the lookup by title straight
 * to the task repository, which reports the TaskResult to the listener it is given.
 */
package com.ixvofen.hourbuddy.ui.stats.task;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

public class TaskStatsViewModel extends AndroidViewModel {
    private TaskRepository taskRepo;
    private ProjectRepository projectRepo;

    public TaskStatsViewModel(Application application) {
        super(application);
        taskRepo = new TaskRepository(application);
        projectRepo = new ProjectRepository(application);
    }

    /**
     * Nothing is cached here; each call is handed straight to the repository.
     */
    public void getTaskByName(String name, OnEventListener<TaskResult> onEventListener) {
        taskRepo.getTaskByName(name, onEventListener);
    }


}
