/*
 * Gives the all-projects statistics screen its data. getAllProjectsDetailed forwards the callback
 * to the ProjectRepository method of the same name, so both the project list and any failure
 * message arrive only through the listener.
 */
package com.ixvofen.hourbuddy.ui.stats.projects;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.List;

public class ProjectsStatsViewModel extends AndroidViewModel {

    private ProjectRepository projectRepo;

    public ProjectsStatsViewModel(Application application) {
        super(application);
        new TaskRepository(application);
        projectRepo = new ProjectRepository(application);
    }

    public void getAllProjectsDetailed(OnEventListener<List<ProjectResult>> onEventListener){
        projectRepo.getAllProjectsDetailed(onEventListener);
    }
}
