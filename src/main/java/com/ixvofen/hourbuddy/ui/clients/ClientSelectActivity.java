/*
 * Client picker, started for a result, that returns the chosen client's id as the "client_id"
 * extra with RESULT_OK. It first lists all clients. Each change to the search box calls
 * refreshList, which queries by name and lets ClientAdapter add a "(new)" row for unmatched text.
 * Tapping that row creates the client through ClientViewModel and returns the new record; tapping
 * any other row returns it directly. The "show_new" extra set by open can switch the "(new)" row
 * off.
 */
package com.ixvofen.hourbuddy.ui.clients;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

import java.util.List;

public class ClientSelectActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ClientAdapter adapter;
    ClientViewModel clientViewModel;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    EditText search;
    ConstraintLayout empty;

    /**
     * The caller receives the result in onActivityResult under requestCode. When show_new is
     * false, the typed name is never offered as a new client.
     */
    public static void open(Activity from, boolean show_new, int requestCode) {
        Intent i = new Intent(from, ClientSelectActivity.class);
        i.putExtra("show_new",show_new);
        from.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_select);

        activity = this;

        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_select_client));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //select recycler view and empty view
        mRecyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        mRecyclerView.setEmptyView(empty);

        //set layout manager
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //initialize adapter
        adapter = new ClientAdapter(new ClientAdapter.ClickListener() {
            @Override
            public void onItemClick(final Client client, int position, View v) {
                // A client with id 0 is handled as the typed "(new)" row and is stored before
                // returning, so the caller always gets an id from the store.
                if(client.id==0) {
                    //new client
                    clientViewModel.newClient(client.name, new OnEventListener<Client>() {
                        @Override
                        public void onSuccess(Client newClient) {
                            returnClient(newClient);
                        }

                        // On failure nothing happens: the picker stays open and no result is set.
                        @Override
                        public void onFailure(String message) {

                        }
                    });
                }else{
                    //existing
                    returnClient(client);
                }
            }
        });
        mRecyclerView.setAdapter((adapter));

        // The first load uses the one-argument setClients, so no "(new)" row exists until the user
        // types.
        clientViewModel.getClients(new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> clients) {
                adapter.setClients(clients);
            }

            @Override
            public void onFailure(String message) {

            }
        });
        //watch for changes in search input
        search=findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a query by name, so an empty box yields the list with no
                // "(new)" row.
                refreshList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //check if include new option
        if(getIntent().hasExtra("show_new")){
            if(!getIntent().getBooleanExtra("show_new",true)){
                adapter.disableNew();
            }
        }
    }

    /**
     * search is final so the callback passes the same text to the adapter that was queried, and
     * setClients compares that text to the returned names.
     */
    public void refreshList(final String search){
        clientViewModel.getByName(search, new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> clients) {
                adapter.setClients(clients,search);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Only the id travels back, so the caller must load the client itself. finish closes the
     * picker right after the result is set.
     */
    public void returnClient(Client client){
        Intent data=new Intent();
        data.putExtra("client_id",client.id);
        setResult(RESULT_OK,data);
        finish();
    }
}
