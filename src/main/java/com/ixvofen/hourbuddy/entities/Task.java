/*
 * Room entity for a timed task, with helpers that turn its stored fields into what screens show: a
 * title with a fallback, a palette colour, start and end dates, and earnings. The end is never
 * stored, so changing the start or the duration moves it. setDurationByEndDate needs
 * startTimestamp set first, since it subtracts it.
 */
package com.ixvofen.hourbuddy.entities;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A row of the tasks table. startTimestamp is in epoch milliseconds, durationSec in seconds and
 * color is an index into Functions.getAllColors.
 */
@Entity(tableName = Task.TABLE_NAME)
public class Task {
    public static final String TABLE_NAME = "tasks";
    public static final String COL_TITLE = "title";
    public static final String COL_CLIENT_ID = "client_id";
    public static final String COL_PROJECT_ID = "project_id";

    @PrimaryKey(autoGenerate = true)
    public long id;
    public boolean active;
    public String title;
    public Long startTimestamp;
    public int durationSec;
    public float billingPerHour;
    @ColumnInfo(name = COL_PROJECT_ID)
    public long projectId;
    @ColumnInfo(name = COL_CLIENT_ID)
    public long clientId;
    public int color;

    // An empty title shows as the default task title
    public String getTitle(Context context) {
        if (title == null || title.isEmpty()) {
            return context.getString(R.string.default_task_title);
        }
        return title;
    }

    public int getColor(Context context) {
        // color indexes the palette array directly, so it must lie within that array's length.
        return Functions.getAllColors(context)[color];
    }

    public Date getStartDate() {
        // Unboxes startTimestamp, so a task with no start throws NullPointerException here and in
        // getEndDate.
        return new Date(startTimestamp);
    }

    // There is no end column: the end is start plus duration
    public Date getEndDate() {
        // The 1000L makes the product a long, so a large duration does not overflow int; a start
        // of 0 with 90 seconds gives an end of 90000 ms.
        return new Date(startTimestamp + durationSec * 1000L);
    }

    // Now, with seconds and milliseconds zeroed
    public void setStartTimestampCurrentMin() {
        Calendar calendar = Calendar.getInstance();
        // Zeroing seconds and milliseconds turns 10:15:42.500 into 10:15:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTimestamp = calendar.getTimeInMillis();
    }

    public void setDurationByEndDate(Date endDate) {
        // The millisecond difference is divided by 1000 and truncated, so an end 90500 ms after
        // the start gives 90 seconds; an end before the start gives a negative duration.
        durationSec = (int) ((endDate.getTime() - startTimestamp) / 1000);
    }

    // Rate per hour times seconds over 3600, as totalEarned in the DAO queries
    public float getTotalEarned() {
        // The arithmetic is in float, so 20 per hour for 1800 seconds gives 10.0.
        return billingPerHour * durationSec / 3600;
    }
}
