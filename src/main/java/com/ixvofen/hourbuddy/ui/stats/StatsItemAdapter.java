/*
 * Shows one row per StatsItem in a RecyclerView, with its name, the earned amount and the duration
 * formatted by Formatter, plus a swatch tinted with the item's colour. The list is swapped
 * wholesale through setStatsItems, which redraws every row. A tap on a row is passed to the
 * ClickListener supplied at construction, along with the item and its position.
 */
package com.ixvofen.hourbuddy.ui.stats;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.entities.StatsItem;

import java.util.ArrayList;
import java.util.List;

public class StatsItemAdapter extends RecyclerView.Adapter<StatsItemAdapter.StatsViewHolder> {
    /**
     * Starts as an empty list, so the adapter shows zero rows until data arrives.
     */
    List<StatsItem> statsItems=new ArrayList<>();
    private ClickListener clickListener;
    Context context;
    public StatsItemAdapter(Context context,ClickListener clickListener) {
        this.clickListener = clickListener;
        this.context=context;
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558521, parent, false);
        return new StatsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        holder.title.setText(statsItems.get(position).name);
        holder.earned.setText(Formatter.formatPrice(statsItems.get(position).earned,context));
        holder.duration.setText(Formatter.formatDuration(statsItems.get(position).durationSec,context));

        // mutate() gives this row its own drawable state. Without it, every view loaded from the
        // same resource shares one constant state, so the last colour set would tint every swatch.
        GradientDrawable shape = (GradientDrawable)context.getResources().getDrawable(2131230966).mutate();
        shape.setColor(statsItems.get(position).color);
        holder.color.setBackground(shape);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // setStatsItems stores whatever list it receives, which may be null, so that case counts
        // as zero rows.
        if(statsItems==null) return 0;
        return statsItems.size();
    }

    // stores and recycles views as they are scrolled off screen
    class StatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private TextView title;
        private TextView earned;
        private TextView duration;
        private View color;

        private StatsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            earned=itemView.findViewById(2131362162);
            duration=itemView.findViewById(2131362160);
            color=itemView.findViewById(2131362070);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the item passed to the listener matches the
            // row as it is now; a row being laid out or removed has none yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getStatsItem(getAdapterPosition()), getAdapterPosition(), v);
        }

    }

    public void setStatsItems(List<StatsItem> statsItems) {
        // Keeps the caller's list by reference. notifyDataSetChanged then rebinds all visible
        // rows, because no finer change information is available.
        this.statsItems = statsItems;
        notifyDataSetChanged();
    }
    public StatsItem getStatsItem(int i){return statsItems.get(i);}

    public interface ClickListener {
        void onItemClick(StatsItem statsItem, int position, View v);
    }

}
