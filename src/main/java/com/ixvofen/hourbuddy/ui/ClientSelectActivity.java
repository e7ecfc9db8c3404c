/*
 * Lets the user pick a client and returns its id to the calling activity as a result. At start it
 * shows every client. Each edit of the search text reloads the list by name and lets the adapter
 * offer a create row for the typed text. Picking an existing client returns its id at once.
 * Picking the create row first saves a new client and then returns that client's id.
 */
package com.ixvofen.hourbuddy.ui;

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
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    ClientAdapter adapter;
    ClientViewModel clientViewModel;
    EditText search;

    ConstraintLayout empty;

    /**
     * Callers must read the reply in onActivityResult with the same requestCode. show_new false
     * hides the create row.
     */
    public static void open(Activity activity, boolean show_new, int requestCode) {
        Intent intent = new Intent(activity, ClientSelectActivity.class);
        intent.putExtra("show_new", show_new);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);

        activity = this;
        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);

        // Set the Toolbar to act as the ActionBar for this Activity window.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(2131755051));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Setup recyclerview:
        mRecyclerView = findViewById(R.id.my_recycler_view);
        empty = findViewById(R.id.empty);
        mRecyclerView.setEmptyView(empty);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new ClientAdapter(new ClientAdapter.ClickListener() {
            @Override
            public void onItemClick(Client item, int position, View view) {
                // Only the adapter's create row is expected to have id 0. It is saved before
                // returning, so the caller always gets a stored id.
                if (item.id == 0) {
                    //Create new client
                    clientViewModel.newClient(item.name, new OnEventListener<Client>() {
                        @Override
                        public void onSuccess(Client object) {
                            returnClient(object);
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                    return;
                }
                returnClient(item);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The first load uses the one-argument setClients, so no create row appears until the user
        // types.
        clientViewModel.getClients(new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> list) {
                adapter.setClients(list);
            }

            @Override
            public void onFailure(String message) {

            }
        });

        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Each change starts its own lookup, and whichever
                // answers last sets the list.
                refreshList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The create row is hidden only when the extra is present and false. A missing extra
        // leaves it enabled.
        if (getIntent().hasExtra("show_new") && !getIntent().getBooleanExtra("show_new", true)) {
            adapter.disableNew();
        }
    }

    public void refreshList(String search) {
        clientViewModel.getByName(search, new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> object) {
                // The search text goes to the adapter as the candidate name, which decides whether
                // the create row is shown.
                adapter.setClients(object, search);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void returnClient(Client client) {
        Intent returnIntent = new Intent();
        // The caller reads the chosen id from the client_id extra. finish then closes this screen
        // and delivers the result.
        returnIntent.putExtra("client_id", client.id);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
