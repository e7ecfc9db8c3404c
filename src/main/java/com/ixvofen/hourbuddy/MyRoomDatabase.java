/*
 * Declares the Room database over five entity tables with one DAO getter each, and gives the whole
 * process a single instance. getDatabase checks the volatile field, then checks again under a
 * class-wide lock, so concurrent first calls build only one database.
 */
package com.ixvofen.hourbuddy;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixvofen.hourbuddy.dao.ClientDao;
import com.ixvofen.hourbuddy.dao.ProjectDao;
import com.ixvofen.hourbuddy.dao.TagDao;
import com.ixvofen.hourbuddy.dao.TaskDao;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagTask;
import com.ixvofen.hourbuddy.entities.Task;

/**
 * The app's database. Room.databaseBuilder loads MyRoomDatabase_Impl.
 */
@Database(entities = {Task.class, Client.class, Project.class, Tag.class, TagTask.class}, version = 1, exportSchema = false)
public abstract class MyRoomDatabase extends RoomDatabase {

    public abstract TaskDao taskDao();

    public abstract TagDao tagDao();

    public abstract ClientDao clientDao();

    public abstract ProjectDao projectDao();

    private static volatile MyRoomDatabase INSTANCE;

    public static MyRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (MyRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding a short-lived
                    // activity; the builder adds no migrations, so the schema stays at version 1.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            MyRoomDatabase.class, "hourbuddy_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
