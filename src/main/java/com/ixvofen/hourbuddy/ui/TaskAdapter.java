/*
 * Shows paged task results in a RecyclerView. Each row has a title, an optional project and
 * client, a color strip and a formatted duration. PagedListAdapter supplies the items and uses
 * TaskResult.DIFF_CALLBACK to work out which rows changed. The color palette is loaded once in the
 * constructor and indexed by each task's color value, and row clicks go to the ClickListener given
 * through setClickListener.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.entities.TaskResult;

import me.zhanghai.android.materialprogressbar.R;

public class TaskAdapter extends PagedListAdapter<TaskResult, TaskAdapter.TaskViewHolder>{
    private ClickListener clickListener;
    /**
     * Palette from Functions.getAllColors; task.color is used as an index into it.
     */
    int[] colors;

    public TaskAdapter(Context context){
        super(TaskResult.DIFF_CALLBACK);
        colors = Functions.getAllColors(context);
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(com.ixvofen.hourbuddy.R.layout.item_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        TaskResult result = getItem(position);

        // A paged list can hold null placeholders for items not loaded yet; such a row keeps
        // whatever it showed before.
        if(result == null) return;

        //Set project text and visibility
        if(result.projectName!=null && result.projectName.length()!=0) {
            holder.project.setVisibility(View.VISIBLE);
            holder.project.setText(result.projectName);
        }
        else {
            holder.project.setVisibility(View.GONE);
        }

        //Set client text and visibility
        if(result.clientName!=null && result.clientName.length()!=0) {
            holder.client.setVisibility(View.VISIBLE);
            holder.client.setText(result.clientName);
        }
        else {
            holder.client.setVisibility(View.GONE);
        }

        holder.title.setText(result.task.title);
        // task.color must lie between 0 and colors.length - 1, or the array access throws.
        holder.color.setBackgroundColor(colors[result.task.color]);
        // The duration is stored in seconds and turned into display text by Formatter.
        holder.duration.setText(Formatter.secToStringFormat(result.task.durationSec));
    }


    public TaskResult getTask(int position){
        return getItem(position);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView project;
        private TextView client;
        private TextView duration;
        FrameLayout color;

        private TaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            project = itemView.findViewById(com.ixvofen.hourbuddy.R.id.project);
            client = itemView.findViewById(com.ixvofen.hourbuddy.R.id.client);
            duration = itemView.findViewById(com.ixvofen.hourbuddy.R.id.duration);
            color = itemView.findViewById(com.ixvofen.hourbuddy.R.id.color_layout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row no longer maps to an item, for example while it is being
            // removed, so the click is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition(),v);
        }
    }

    public interface ClickListener {
        void onItemClick(TaskResult task, int position, View v);
    }
}
