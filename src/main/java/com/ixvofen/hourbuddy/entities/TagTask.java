/*
 * Room entity for the tag_task table; its column names tag_id and task_id are the ones that
 * TagDao's joins and delete use.
 */
package com.ixvofen.hourbuddy.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a tag to a task.
 */
@Entity(tableName = "tag_task")
public class TagTask {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "tag_id")
    public long tagId;
    @ColumnInfo(name = "task_id")
    public long taskId;
}
