/*
 * Serves project data to the screens through one ProjectRepository made from the application, with
 * results delivered to OnEventListener callbacks. Creating a project chains two requests: count
 * the stored projects, then either show the premium offering and report failure, or insert the
 * project and report it with its new id. The detailed listing first turns a stats date option and
 * period into a timestamp range through StatsRepository.getRange.
 */
package com.ixvofen.hourbuddy;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.helpers.PhUtils;
import com.ixvofen.hourbuddy.repositories.ProjectRepository;
import com.ixvofen.hourbuddy.repositories.StatsRepository;

import java.util.Date;
import java.util.List;

public class ProjectViewModel extends AndroidViewModel {
    private ProjectRepository repository;

    public ProjectViewModel(Application application) {
        super(application);
        repository = new ProjectRepository(application);
    }

    public void getProjects(OnEventListener<List<Project>> listener) {
        repository.getAllProjects(listener);
    }

    public void getByName(String name, OnEventListener<List<Project>> listener) {
        repository.getByName(name, listener);
    }

    public void getById(long id, OnEventListener<Project> listener) {
        repository.getById(id, listener);
    }

    /**
     * Stores a project and hands the listener the stored project with its id. A free user who
     * already has Config.FREE_PROJECTS_LIMIT projects gets the premium offering instead, and the
     * listener's onFailure.
     */
    public void newProjectWithLimit(final AppCompatActivity activity, final String name, final OnEventListener<Project> listener) {
        repository.count(new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long count) {
                // Example: with a limit of 3, a free user holding 0, 1 or 2 projects may add one,
                // so at most 3 get created; at a count of 3 or more the offering appears. A
                // premium user passes whatever the count.
                if (count >= Config.FREE_PROJECTS_LIMIT && !PrefDao.isPremium(activity)) {
                    PhUtils.showPremiumOffering(activity, "projects_limit");
                    // The failure text is the same source name given to the offering, so a caller
                    // can tell a limit refusal from a storage error.
                    listener.onFailure("projects_limit");
                    return;
                }
                final Project project = new Project();
                project.name = name;
                repository.insert(project, new OnEventListener<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        // The id lands on the project built above before the listener receives it.
                        project.id = id;
                        listener.onSuccess(project);
                    }

                    @Override
                    public void onFailure(String error) {
                        listener.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // A failed count inserts nothing; its error is passed on unchanged.
                listener.onFailure(error);
            }
        });
    }

    public void rename(long id, String name) {
        repository.rename(id, name);
    }

    public void deleteById(long id) {
        repository.delete(id);
    }

    public void getAllProjectsDetailed(int dateOption, Date selectedPeriod, OnEventListener<List<ProjectResult>> listener) {
        // The first and second range entries go to the repository in that order.
        long[] range = StatsRepository.getRange(dateOption, selectedPeriod);
        repository.getAllProjectsDetailed(range[0], range[1], listener);
    }
}
