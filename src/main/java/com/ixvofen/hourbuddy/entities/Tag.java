/*
 * Room entity for the tags table; lastUsedTimestamp is a boxed Long, so a tag may have none.
 */
package com.ixvofen.hourbuddy.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tags")
public class Tag {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
    public String description;
    public Long lastUsedTimestamp;
}
