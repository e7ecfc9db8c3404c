/*
 * Serves client data to the screens by forwarding each call to one ClientRepository made from the
 * application, so every result comes back through an OnEventListener instead of a return value.
 * Creating a client builds the object here, lets the repository store it and then completes it
 * with the reported id. The detailed listing first turns a stats date option and selected period
 * into a timestamp range through StatsRepository.getRange.
 */
package com.ixvofen.hourbuddy;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.repositories.ClientRepository;
import com.ixvofen.hourbuddy.repositories.StatsRepository;

import java.util.Date;
import java.util.List;

public class ClientViewModel extends AndroidViewModel {
    private ClientRepository repository;

    public ClientViewModel(Application application) {
        super(application);
        repository = new ClientRepository(application);
    }

    public void getClients(OnEventListener<List<Client>> listener) {
        repository.getAllClients(listener);
    }

    public void getByName(String name, OnEventListener<List<Client>> listener) {
        repository.getByName(name, listener);
    }

    public void getById(long id, OnEventListener<Client> listener) {
        repository.getById(id, listener);
    }

    /**
     * Stores a client and hands the listener the stored client with its id.
     */
    public void newClient(String name, final OnEventListener<Client> listener) {
        final Client client = new Client();
        client.name = name;
        repository.insert(client, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long id) {
                // The id lands on the same Client built above, so the listener gets that instance
                // with its stored key; on failure only the error text is passed on.
                client.id = id;
                listener.onSuccess(client);
            }

            @Override
            public void onFailure(String error) {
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

    public void getAllClientsDetailed(int dateOption, Date selectedPeriod, OnEventListener<List<ClientResult>> listener) {
        // getRange returns a two-element array whose first and second entries go to the repository
        // in that order.
        long[] range = StatsRepository.getRange(dateOption, selectedPeriod);
        repository.getAllClientsDetailed(range[0], range[1], listener);
    }
}
