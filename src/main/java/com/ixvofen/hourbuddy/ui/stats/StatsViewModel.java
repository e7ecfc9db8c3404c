/*
 * Passes the date selector index and callback straight to a StatsRepository, which is built once
 * for each view model. A TaskRepository is also constructed, but its instance is not kept.
 */
package com.ixvofen.hourbuddy.ui.stats;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.StatsDashboardResult;
import com.ixvofen.hourbuddy.repositories.StatsRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

public class StatsViewModel extends AndroidViewModel {
    private StatsRepository statsRepository;

    public StatsViewModel(Application application) {
        super(application);
        new TaskRepository(application);
        statsRepository = new StatsRepository(application);
    }

    /**
     * Results and failures reach the caller only through the listener. Nothing is cached here.
     */
    public void getStatsDashboard(int dateSelectorIndex, OnEventListener<StatsDashboardResult> listener) {
        statsRepository.getStatsDashboard(dateSelectorIndex, listener);
    }
}
