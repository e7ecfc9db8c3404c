/*
 * Screen for managing clients: it lists them, adds one through the floating button's input dialog,
 * renames one on tap and deletes one on swipe. Each change goes through ClientViewModel, then
 * refreshList reloads all clients and passes an empty name to ClientAdapter.setClients, which
 * keeps the "(new)" row hidden. As a result every row maps directly to a stored client at the same
 * position. A successful creation also sends a "client_created" analytics event.
 */
package com.ixvofen.hourbuddy.ui.clients;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.List;

public class ClientsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ClientAdapter adapter;
    ClientViewModel clientViewModel;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    ConstraintLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients);

        activity = this;

        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_my_clients));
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
                // No "(new)" row exists on this screen, so the clicked client is always a stored
                // one with a real id to rename.
                renameClientDialog(client);
            }
        });
        mRecyclerView.setAdapter((adapter));

        // The first load uses the one-argument setClients. newClientName starts null, so no extra
        // row appears.
        clientViewModel.getClients(new OnEventListener<List<Client>>() {
            @Override
            public void onSuccess(List<Client> clients) {
                adapter.setClients(clients);
            }

            @Override
            public void onFailure(String message) {

            }
        });

        //bind fab
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newClientDialog();
            }
        });

        //add swipe to delete
        enableSwipeToDeleteAndUndo();
    }

    public void newClientDialog() {
        // The dialog's title and its confirm button use the same "add client" string.
        new MaterialDialog.Builder(activity)
                .title(getResources().getString(R.string.title_add_client))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(getResources().getString(android.R.string.cancel))
                .positiveText(getResources().getString(R.string.title_add_client))
                .input(getResources().getString(R.string.hint_client_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String new_name = input.toString();
                        newClient(new_name);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
    }

    public void renameClientDialog(final Client client) {
        new MaterialDialog.Builder(activity)
                .title(getResources().getString(R.string.dialog_rename_client_title))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(getResources().getString(android.R.string.cancel))
                .positiveText(getResources().getString(R.string.dialog_rename_client_rename))
                .input(getResources().getString(R.string.hint_client_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String new_name = input.toString();
                        // rename takes no callback, so the list reload starts right after the
                        // request rather than after a confirmed result.
                        clientViewModel.rename(client.id, new_name);
                        refreshList();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * The list refreshes only through the success callback; a failure leaves the list unchanged
     * and shows nothing.
     */
    public void newClient(String name) {

        clientViewModel.newClient(name, new OnEventListener<Client>() {
            @Override
            public void onSuccess(Client newClient) {
                // The analytics event is sent only after the store reports success, so failed
                // creations are not counted.
                PremiumHelper.getInstance().getAnalytics().sendEvent("client_created");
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
            public void onSuccess(List<Client> clients) {
                // Passing "" instead of using setClients(list) clears newClientName, because an
                // empty name always resets the "(new)" row.
                adapter.setClients(clients,"");
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * The swipe background uses R.color.red with the white delete icon. Deletion happens as soon
     * as the swipe completes.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this,
                R.color.red, R.drawable.ic_delete_white_24dp) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                //delete client
                int position = viewHolder.getAdapterPosition();
                clientViewModel.deleteById(adapter.getClient(position).id);
                // The reload ends in notifyDataSetChanged, which rebinds the list so the swiped
                // row does not stay blank.
                refreshList();
            }
        };

        // Swipe handling starts only once the helper is attached to this RecyclerView.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);

    }
}
