/*
 * Gives the single-client statistics screen its data by passing the client id and callback from
 * getClientDetailed straight to ClientRepository.getByIdWithTasks.
 */
package com.ixvofen.hourbuddy.ui.stats.client;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.repositories.ClientRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

public class ClientStatsViewModel extends AndroidViewModel {
    private ClientRepository clientRepo;

    public ClientStatsViewModel(Application application) {
        super(application);
        new TaskRepository(application);
        clientRepo = new ClientRepository(application);
    }
    //Get client by ID
    public void getClientDetailed( long client_id, OnEventListener<ClientResult> onEventListener){
        // Nothing is cached here, so each refresh in ClientStatsActivity triggers a fresh
        // repository call whose outcome reaches that screen only through the callback.
        clientRepo.getByIdWithTasks( client_id, onEventListener);
    }
}
