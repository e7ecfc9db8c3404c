/*
 * Gives the single-project statistics screen its data. getProjectDetailed hands the id and
 * callback straight to ProjectRepository.getByIdWithTasks, so the result reaches the caller only
 * through the listener, never as a return value.
 */
package com.ixvofen.hourbuddy.ui.stats.project;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

public class ProjectStatsViewModel extends AndroidViewModel {

    private ProjectRepository projectRepo;

    public ProjectStatsViewModel(Application application) {
        super(application);
        new TaskRepository(application);
        projectRepo = new ProjectRepository(application);
    }

    public void getProjectDetailed(long id,OnEventListener<ProjectResult> onEventListener){
        projectRepo.getByIdWithTasks(id,onEventListener);
    }
}
