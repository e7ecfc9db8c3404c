/*
 * Row shape for task list queries: the task's columns embedded, plus project_name and client_name
 * from joins, or aggregate totals. DIFF_CALLBACK lets a list adapter match old and new rows by
 * task id, and it redraws a row only when a shown field changed.
 */
package com.ixvofen.hourbuddy.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Ignore;

import java.util.List;

/**
 * A task with its project and client names, or with the totals of the tasks grouped with it.
 */
public class TaskResult {
    @Embedded
    public Task task;
    public Integer totalDuration;
    public Float totalEarned;
    public Float totalBilledSec;
    @ColumnInfo(name = "project_name")
    public String projectName;
    @ColumnInfo(name = "client_name")
    public String clientName;
    // Set by the repository, not read from a column
    @Ignore
    public List<Task> tasks;

    public String getProjectName() {
        return projectName;
    }

    public String getClientName() {
        return clientName;
    }

    // Rows are the same task when their ids match; contents compare what a task row shows
    public static final DiffUtil.ItemCallback<TaskResult> DIFF_CALLBACK = new DiffUtil.ItemCallback<TaskResult>() {
        @Override
        public boolean areItemsTheSame(@NonNull TaskResult oldItem, @NonNull TaskResult newItem) {
            // Reads task.id, so both rows need their task embedded.
            return oldItem.task.id == newItem.task.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull TaskResult oldItem, @NonNull TaskResult newItem) {
            // Only the title, duration, colour and the two names decide a redraw; a change to the
            // start time or the rate alone leaves the row as drawn. TextUtils.equals counts two
            // nulls as equal.
            return TextUtils.equals(oldItem.task.title, newItem.task.title)
                    && oldItem.task.durationSec == newItem.task.durationSec
                    && oldItem.task.color == newItem.task.color
                    && TextUtils.equals(oldItem.projectName, newItem.projectName)
                    && TextUtils.equals(oldItem.clientName, newItem.clientName);
        }
    };
}
