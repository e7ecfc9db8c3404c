/*
 * RecyclerView adapter that lists clients by name and can put an extra "(new)" row first for typed
 * text. newClientName is the shared state: while it is non-null, getItemCount adds one row, and
 * onBindViewHolder and getClient move every later position down by one. In that state getClient
 * builds an unsaved Client for row 0. setClients(list, name) decides whether that row appears, and
 * disableNew stops it appearing in later calls. A row click goes through the ViewHolder to the
 * ClickListener with the resolved Client.
 */
package com.ixvofen.hourbuddy.ui.clients;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {
    List<Client> clients = new ArrayList<>();
    private ClickListener clickListener;
    String newClientName = null;
    boolean includeNew = true;


    public ClientAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This form leaves newClientName as it was, so a "(new)" row from an earlier name search stays
     * at position 0.
     */
    public void setClients(List<Client> clients) {
        this.clients = clients;
        notifyDataSetChanged();
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_client, parent, false);
        return new ClientViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        // Example: with a "(new)" row and clients [Ann, Bob], position 0 shows the typed name plus
        // " (new)", and position 2 becomes index 1, which is Bob.
        if (newClientName != null) {
            if (position == 0) {
                holder.title.setText(newClientName+" (new)");
                return;
            } else {
                position--;
            }
        }
        holder.title.setText(clients.get(position).name);
    }

    @Override
    public int getItemCount() {
        if (newClientName != null) {
            return clients.size() + 1;
        } else {
            return clients.size();
        }
    }

    /**
     * A "(new)" row is shown only when name is non-empty, equals no client name exactly
     * (case-sensitive), and disableNew was not called. name must not be null. Example: with
     * clients "Ann" and "Bob", "Bo" gives 3 rows and "Bob" gives 2.
     */
    public void setClients(List<Client> clients, String name) {
        this.clients = clients;
        // This check runs before the includeNew check, so an exact match clears the row even when
        // new rows are enabled.
        for (int i = 0; i < clients.size(); i++) {
            if (clients.get(i).name.equals(name)) {
                newClientName = null;
                notifyDataSetChanged();
                return;
            }
        }
        if (name.length() == 0) {
            newClientName = null;
            notifyDataSetChanged();
            return;
        }
        if(includeNew){
            newClientName =name;
        }else{
            newClientName =null;
        }
        notifyDataSetChanged();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        private ClientViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION arrives while the item is being removed or the layout is pending;
            // without this guard getClient would index out of range.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getClient(getAdapterPosition()), getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        void onItemClick(Client client, int position, View v);
    }

    public Client getClient(int position) {
        if (newClientName != null) {
            if (position == 0) {
                // This Client exists only in memory; callers must create it themselves if they
                // want it stored.
                Client client =new Client();
                client.name=newClientName;
                return client;
            } else {
                return clients.get(position-1);
            }
        } else {
            return clients.get(position);
        }

    }
    /**
     * This affects only later setClients(list, name) calls. A "(new)" row that is already showing
     * stays until the next such call.
     */
    public void disableNew(){
        includeNew=false;
    }
}
