package com.ixvofen.hourbuddy.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = Client.TABLE_NAME)
public class Client {
    public static final String TABLE_NAME = "clients";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "name";

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
}
