/*
 * Shows a list of Task entries in a RecyclerView, with one row per task showing its title,
 * earnings, duration, start date and a colored circle. The owning screen hands over a list through
 * setStatsItems, which replaces statsItems and rebinds every row. onBindViewHolder then reads each
 * row's task from that list by position. Taps go from the view holder to the ClickListener given
 * in the constructor, together with the tapped task and its position.
 */
package com.ixvofen.hourbuddy.ui.stats.task;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Task;

import java.util.ArrayList;
import java.util.List;

public class StatsTaskAdapter extends RecyclerView.Adapter<StatsTaskAdapter.StatsViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setStatsItems is called; setStatsItems
     * replaces it with the caller's own list object.
     */
    List<Task> statsItems = new ArrayList<>();


    private ClickListener clickListener;
    Context context;

    /**
     * Loaded once in the constructor; each task's color field is used as an index into this
     * palette.
     */
    int[] colors;

    public StatsTaskAdapter(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        colors = Functions.getAllColors(context);
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_info, parent, false);
        return new StatsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        holder.title.setText(statsItems.get(position).title);

        holder.earned.setText(Formatter.formatPrice(statsItems.get(position).getTotalEarned(), context));
        holder.duration.setText(Formatter.formatDuration(statsItems.get(position).durationSec, context));
        holder.date.setText(Formatter.formatDateTime( statsItems.get(position).getStartDate(),context));


        // mutate() gives this row its own drawable state, so setting the color does not recolor
        // other views built from the same circle resource.
        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.circle).mutate();
        shape.setColor(colors[statsItems.get(position).color]);
        holder.color.setBackground(shape);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // setStatsItems stores whatever list it receives, so a null list is reported as zero rows
        // instead of failing.
        if (statsItems == null) {
            return 0;
        }
        return statsItems.size();
    }

    // stores and recycles views as they are scrolled off screen
    class StatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView earned;
        private TextView duration;
        private View color;
        private TextView date;

        private StatsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            earned = itemView.findViewById(R.id.earned);
            duration = itemView.findViewById(R.id.duration);
            color = itemView.findViewById(R.id.color);
            date = itemView.findViewById(R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tapped row can have no adapter position while the list is changing; such taps are
            // ignored rather than reading an invalid index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getStatsItem(getAdapterPosition()), getAdapterPosition(), view);
        }
    }

    /**
     * Replaces the whole list and rebinds every row; later edits to the same list object only
     * appear after another notify call.
     */
    public void setStatsItems(List<Task> statsItems) {
        this.statsItems = statsItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up by adapter position, as the click handler passes it.
     */
    public Task getStatsItem(int pos) {
        return statsItems.get(pos);
    }


    public interface ClickListener {
        void onItemClick(Task statsItem, int pos, View v);
    }
}
