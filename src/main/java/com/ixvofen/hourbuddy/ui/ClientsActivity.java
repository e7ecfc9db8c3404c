/*
 * Manages the stored clients: it lists them, adds them from a floating button dialog, renames them
 * on tap and deletes them on swipe. Every change goes through ClientViewModel and then reloads the
 * list. The adapter is always refilled with an empty candidate name, so its create row never
 * appears here and each row maps directly to a stored client.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.helpers.SwipeToDeleteCallback;

import java.util.List;

public class ClientsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    ClientAdapter adapter;
    ClientViewModel clientViewModel;

    ConstraintLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492892);

        activity = this;
        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);

        // Set the Toolbar to act as the ActionBar for this Activity window.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(2131755197));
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

        // Tapping a row opens the rename dialog for that client.
        adapter = new ClientAdapter(new ClientAdapter.ClickListener() {
            @Override
            public void onItemClick(Client item, int position, View view) {
                renameClientDialog(item);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The first load uses the one-argument setClients, which leaves the create row off.
        clientViewModel.getClients(new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> list) {
                adapter.setClients(list);
            }

            @Override
            public void onFailure(String message) {

            }
        });

        //Fab:
        FloatingActionButton fab = findViewById(R.id.my_fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newClientDialog();
                    }
                });

        // Called after the adapter and layout manager are set, because the helper is attached to
        // the recycler view.
        enableSwipeToDeleteAndUndo();
    }

    public void newClientDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(getResources().getString(2131755101));
        // Text input that capitalizes each word of the name.
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.negativeText(getResources().getString(android.R.string.cancel));
        builder.positiveText(getResources().getString(2131755101));
        // The false argument disallows empty input, so the positive button stays disabled until a
        // name is typed.
        builder.input(getResources().getString(2131755102), "",
                false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        newClient(name);

                    }
                });
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    public void renameClientDialog(Client client) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(getResources().getString(2131755107));
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.negativeText(getResources().getString(android.R.string.cancel));
        builder.positiveText(getResources().getString(2131755108));
        // Opens with an empty field rather than the current name, and again an empty name cannot
        // be confirmed.
        builder.input(getResources().getString(2131755102), "",
                false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        // The list is reloaded right after the rename call, on the main thread,
                        // without waiting for a callback.
                        clientViewModel.rename(client.id, name);
                        refreshList();
                    }
                });
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    public void newClient(String name) {
        clientViewModel.newClient(name, new OnEventListener<Client>() {
            @Override
            public void onSuccess(Client object) {
                // The list reloads only after the client is saved, so the new row appears once it
                // exists.
                refreshList();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void refreshList() {
        clientViewModel.getClients(new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> object) {
                // The empty name makes setClients clear any create row, so positions match the
                // client list one to one.
                adapter.setClients(object, "");
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void enableSwipeToDeleteAndUndo() {
        // The numbers are resource ids passed to the swipe helper.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this, 2131100097, 2131230965) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position is read before any reload changes the list.
                final int position = viewHolder.getAdapterPosition();
                // The id is looked up through the adapter, so it is the swiped row's client that
                // is deleted. The list is then reloaded to drop the row.
                clientViewModel.deleteById(adapter.getClient(position).id);
                refreshList();
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);
    }
}
