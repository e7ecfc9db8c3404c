/*
 * Gives the all-clients statistics screen its data by passing the callback from
 * getAllClientsDetailed straight through to ClientRepository.getAllClientsDetailed.
 */
package com.ixvofen.hourbuddy.ui.stats.clients;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.repositories.ClientRepository;
import com.ixvofen.hourbuddy.repositories.TaskRepository;

import java.util.List;

public class ClientsStatsViewModel extends AndroidViewModel {
    private ClientRepository clientRepo;

    public ClientsStatsViewModel(Application application) {
        super(application);
        new TaskRepository(application);
        clientRepo = new ClientRepository(application);
    }
    //Get all clients detailed
    public void getAllClientsDetailed(OnEventListener<List<ClientResult>> onEventListener){
        // Nothing is cached here, so each refresh in ClientsStatsActivity triggers a fresh
        // repository call whose list of ClientResult reaches that screen only through the
        // callback.
        clientRepo.getAllClientsDetailed(onEventListener);
    }

}
