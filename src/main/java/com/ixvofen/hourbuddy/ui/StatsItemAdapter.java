/*
 * RecyclerView adapter that shows StatsItem rows. Each row holds a name, an earned amount and a
 * duration formatted through Formatter, plus a circle tinted with the item's colour. setStatsItems
 * replaces the whole list and redraws every row. A tap on a row is passed to the ClickListener
 * given at construction, together with the item and its position.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.entities.StatsItem;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

public class StatsItemAdapter extends RecyclerView.Adapter<StatsItemAdapter.StatsViewHolder> {
    private ClickListener clickListener;

    Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. setStatsItems keeps the
     * caller's list itself rather than a copy.
     */
    List<StatsItem> statsItems = new ArrayList<>();


    public StatsItemAdapter(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;

    }

    public StatsItemAdapter.StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(2131492948, parent, false);


        return new StatsViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(StatsViewHolder holder, int position) {


        holder.title.setText(statsItems.get(position).name);

        holder.earned.setText(Formatter.formatPrice(statsItems.get(position).earned, context));
        holder.duration.setText(Formatter.formatDuration(statsItems.get(position).durationSec, context));

        // mutate() gives this drawable its own state, so setting the colour here does not change
        // the drawable used by other rows.
        GradientDrawable circle = (GradientDrawable) context.getResources().getDrawable(2131230824).mutate();
        circle.setColor(statsItems.get(position).color);
        holder.color.setBackground(circle);
    }

    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // setStatsItems can store null, and this check keeps the count at 0 in that case.
        if (statsItems == null) {
            return 0;
        } else {

            return statsItems.size();
        }
    }

    public void setStatsItems(List<StatsItem> statsItems) {
        this.statsItems=statsItems;

        // Redraws every row, because the whole list has been replaced.
        notifyDataSetChanged();
    }

    public StatsItem getStatsItem(int position) {
        return statsItems.get(position);
    }

    public interface ClickListener {
        void onItemClick(StatsItem statsItem, int position, View v);
    }


    // Provide a reference to the views for each data item
    class StatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView earned;
        private TextView duration;
        private View color;

        private StatsViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            earned = v.findViewById(2131296464);
            duration = v.findViewById(2131296462);
            color = v.findViewById(2131296411);


            // The holder handles its own clicks so that it can look up its current position when
            // tapped.
            v.setOnClickListener(this);
        }

        // Handles the row being clicked
        @Override
        public void onClick(View view) {
            // NO_POSITION is returned when the row has been removed or the data has changed and is
            // not yet laid out; in that case the click is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getStatsItem(getAdapterPosition()), getAdapterPosition(), view);
        }

    }
}
