/*
 * Exposes task queries to the export screen, handing each listener straight to a TaskRepository,
 * which delivers the resulting list of TaskResult to it; the repository is the only state kept.
 */
package com.ixvofen.hourbuddy.ui.export;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.List;

public class ExportViewModel extends AndroidViewModel {
    private TaskRepository taskRepo;

    public ExportViewModel(Application application) {
        super(application);
        new ProjectRepository(application);
        taskRepo = new TaskRepository(application);
        new Analytics(application);
    }
    public void getAllTasks(OnEventListener<List<TaskResult>> listener) {
        taskRepo.getAllTasks(listener);
    }
    public void getAllTasksByClient(long clientID, OnEventListener<List<TaskResult>> listener) {
        // The second argument is the project slot, left null here so that only the client ID is
        // given.
        taskRepo.getAllTasks(clientID,null,listener);
    }
    public void getAllTasksByProject(long projectID, OnEventListener<List<TaskResult>> listener) {
        // The client slot is null and the project ID fills the second slot.
        taskRepo.getAllTasks(null,projectID,listener);
    }
}
