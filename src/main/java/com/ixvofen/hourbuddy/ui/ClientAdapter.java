/*
 * Lists clients in a RecyclerView and can put one extra row in front that offers to create a
 * client from the typed search text. When newClientName is set, row 0 is that extra row,
 * getItemCount adds one, and getClient and onBindViewHolder shift every other position down by
 * one. The two-argument setClients decides whether the extra row is shown, and disableNew stops it
 * from ever appearing.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.entities.Client;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {
    private ClickListener clickListener;

    /**
     * Starts empty so that getItemCount works before any data arrives.
     */
    List<Client> clients = new ArrayList<>();
    /**
     * Non-null exactly when row 0 is the create row. The one-argument setClients leaves it
     * unchanged.
     */
    String newClientName = null;
    boolean includeNew = true;

    public ClientAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
        notifyDataSetChanged();
    }

    @Override
    public ClientAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(2131492942, parent, false);

        return new ClientAdapter.ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientAdapter.ClientViewHolder holder, int position) {
        // With clients [A, B] and name "C", there are 3 rows: row 0 shows "C (new)", and row 2
        // becomes index 1, which shows B.
        if (newClientName != null) {
            if (position == 0) {
                //bind 'new' client
                String text = newClientName + " (new)";
                holder.title.setText(text);
                return;
            }
            position -= 1;
        }
        holder.title.setText(clients.get(position).name);
    }

    @Override
    public int getItemCount() {
        if (newClientName != null) {
            return clients.size() + 1;
        }
        return clients.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        private ClientViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the adapter is between data changes. Such clicks
            // are ignored so getClient never gets -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getClient(getAdapterPosition()), getAdapterPosition(), view);
        }
    }

    public interface ClickListener {
        void onItemClick(Client item, int position, View view);
    }

    public void setClients(List<Client> clients, String newClientName) {
        this.clients = clients;

        //Don't include search name if present in the clients:
        for (int i = 0; i < clients.size(); i++) {
            if (clients.get(i).name.equals(newClientName)) {
                //No new client:
                this.newClientName = null;
                notifyDataSetChanged();
                return;
            }
        }

        //No text? Don't include new
        if (newClientName.length() == 0) {
            this.newClientName = null;
            notifyDataSetChanged();
            return;
        }

        if (includeNew) {
            this.newClientName = newClientName;
        } else {
            this.newClientName = null;
        }
        notifyDataSetChanged();
    }

    /**
     * The create row gets a new Client with only its name set. ClientSelectActivity treats an id
     * of 0 as the signal to create it.
     */
    public Client getClient(int position) {
        if (newClientName != null) {
            if (position == 0) {
                Client client = new Client();
                client.name = newClientName;
                return client;
            }
            return clients.get(position - 1);
        }
        return clients.get(position);
    }

    /**
     * Only affects later calls of the two-argument setClients. A create row already showing stays
     * until the next call.
     */
    public void disableNew() {
        includeNew = false;
    }
}
