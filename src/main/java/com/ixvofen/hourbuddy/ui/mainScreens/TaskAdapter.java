/*
 * Binds TaskResult rows from a paged list to item_task views, with TaskResult.DIFF_CALLBACK
 * deciding which rows changed when a new list is submitted. The colour table is loaded once in the
 * constructor and each row indexes it by its task's colour number. Taps on a row and on its replay
 * button are forwarded to the ClickListener given through setClickListener, with the item and
 * position looked up at tap time. Each view holder chooses word or symbol duration labels from
 * PrefDao when it is created.
 */
package com.ixvofen.hourbuddy.ui.mainScreens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.TaskResult;

public class TaskAdapter extends PagedListAdapter<TaskResult, TaskAdapter.TaskViewHolder> {
    Context context;
    int[] colors;
    private ClickListener clickListener;

    public TaskAdapter(Context context) {
        // The diff callback lets submitList animate only the rows whose items changed.
        super(TaskResult.DIFF_CALLBACK);
        this.context = context;
        // Loaded once; onBindViewHolder uses item.task.color as an index into this array, so the
        // value must lie within its bounds.
        colors = Functions.getAllColors(context);
    }

    /**
     * Must be set before any tap arrives, since both handlers in TaskViewHolder call it without a
     * null check.
     */
    public void setClickListener(TaskAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false);

        return new TaskAdapter.TaskViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        final TaskResult item = getItem(position);
        // Paged lists can hold null placeholders until their page loads. The row is blanked, so a
        // recycled holder shows no other task's content.
        if (item == null) {
            holder.title.setText("");
            holder.project.setVisibility(View.GONE);
            holder.client.setVisibility(View.GONE);
            holder.taskDurationHr.setText("");
            holder.taskDurationMin.setText("");
            holder.taskDurationSec.setText("");
            return;
        }
        //project
        if (item.projectName == null || item.projectName.length() == 0) {
            holder.project.setVisibility(View.GONE);
        } else {
            holder.project.setVisibility(View.VISIBLE);
            holder.project.setText(item.projectName);
        }
        //client
        if (item.clientName == null || item.clientName.length() == 0) {
            holder.client.setVisibility(View.GONE);
        } else {
            holder.client.setVisibility(View.VISIBLE);
            holder.client.setText(item.clientName);
        }
        // The raw title field is shown here, not a context-based title.
        holder.title.setText(item.task.title);
        holder.color.setBackgroundColor(colors[item.task.color]);

        // Formatter splits the stored seconds into hour, minute and second strings, the same way
        // the fragment's live clock does.
        int durationSec = item.task.durationSec;
        holder.taskDurationHr.setText(Formatter.getHour(durationSec));
        holder.taskDurationMin.setText(Formatter.getMin(durationSec));
        holder.taskDurationSec.setText(Formatter.getSec(durationSec));
    }
    /**
     * Return task with pos {@param pos}
     * @param pos
     */
    public TaskResult getTask(int pos){
        return getItem(pos);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView title;
        private TextView project;
        private TextView client;
        LinearLayout duration;
        FrameLayout color;//the color frame layout on the left of the recycle view items.
        MaterialButton replayBtn;//replay the same task

        TextView taskDurationHr, taskDurationMin, taskDurationSec;
        TextView taskDurationHrTitle, taskDurationMinTitle, taskDurationSecTitle;

        private TaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            project = itemView.findViewById(R.id.project);
            client = itemView.findViewById(R.id.client);
            duration = itemView.findViewById(R.id.duration);
            color = itemView.findViewById(R.id.color);
            replayBtn = itemView.findViewById(R.id.replayBtn);
            replayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is being removed or is no longer bound, so the
                    // tap is ignored instead of reading a wrong item.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.replay(getItem(getBindingAdapterPosition()), getBindingAdapterPosition());
                }
            });

            taskDurationHr = itemView.findViewById(R.id.taskDurationHr);
            taskDurationMin = itemView.findViewById(R.id.taskDurationMin);
            taskDurationSec = itemView.findViewById(R.id.taskDurationSec);

            taskDurationHrTitle = itemView.findViewById(R.id.textView4);
            taskDurationMinTitle = itemView.findViewById(R.id.textView5);
            taskDurationSecTitle = itemView.findViewById(R.id.textView6);

            // Read when the holder is created, so holders made before the preference changes keep
            // their old labels until they are created again.
            if (PrefDao.getDurationFormat(context) == 0) {
                taskDurationHrTitle.setText(R.string.hr);
                taskDurationMinTitle.setText(R.string.min);
                taskDurationSecTitle.setText(R.string.sec);
            } else {
                taskDurationHrTitle.setText(R.string.hr_symbol);
                taskDurationMinTitle.setText(R.string.min_symbol);
                taskDurationSecTitle.setText(R.string.sec_symbol);
            }

            // The whole row handles taps through onClick below; the replay button keeps its own
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getItem(getBindingAdapterPosition()), getBindingAdapterPosition(), v);
        }
    }

    /**
     * Both callbacks receive the item and the adapter position at tap time; the item can be null
     * for a placeholder row.
     */
    public interface ClickListener {
        void onItemClick(TaskResult t, int position, View v);

        void replay(TaskResult t, int position);
    }
}
