/*
 * Gives CalendarFragment access to tasks through a TaskRepository built from the application;
 * getAllTasks hands the callback straight to the repository, which answers through its onSuccess
 * or onFailure.
 */
package com.ixvofen.hourbuddy.ui.calendar;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.List;

public class CalendarViewModel extends AndroidViewModel {

    private TaskRepository mRepository;

    public CalendarViewModel(@NonNull Application application) {
        super(application);
        mRepository = new TaskRepository(application);
        new Analytics(application);
    }

    public void getAllTasks(final OnEventListener<List<TaskResult>> callback) {
        mRepository.getAllTasks(callback);
    }


}
