/*
 * Room entity for the projects table; ProjectDao builds its SQL from these constants, so each must
 * equal the column it names.
 */
package com.ixvofen.hourbuddy.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = Project.TABLE_NAME)
public class Project {
    public static final String TABLE_NAME = "projects";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "name";

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
}
