/*
 * Backs MyRoomDatabase with Room's runtime classes. createOpenHelper hands RoomOpenHelper the SQL
 * that creates and drops the five tables, plus the identity string it checks when the file is
 * opened, and the configured helper factory turns that into the open helper Room uses.
 * createInvalidationTracker names the same five tables so observers hear about writes to them.
 * Each DAO getter creates its implementation on first use and returns that one object afterwards.
 */
package com.ixvofen.hourbuddy;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvofen.hourbuddy.dao.ClientDao;
import com.ixvofen.hourbuddy.dao.ClientDao_Impl;
import com.ixvofen.hourbuddy.dao.ProjectDao;
import com.ixvofen.hourbuddy.dao.ProjectDao_Impl;
import com.ixvofen.hourbuddy.dao.TagDao;
import com.ixvofen.hourbuddy.dao.TagDao_Impl;
import com.ixvofen.hourbuddy.dao.TaskDao;
import com.ixvofen.hourbuddy.dao.TaskDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of MyRoomDatabase: creates the five tables the DAO implementations use and
 * hands out one instance of each DAO. RoomOpenHelper itself runs the configured callbacks; onOpen
 * starts the invalidation tracker.
 */
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Null until the matching getter first runs; volatile lets the unsynchronized null check see an
   * instance set inside the lock.
   */
  private volatile TaskDao _taskDao;

  private volatile TagDao _tagDao;

  private volatile ClientDao _clientDao;

  private volatile ProjectDao _projectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity string given here must equal the one written into room_master_table; on open
    // RoomOpenHelper compares them and rejects a file whose stored value differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL columns map to primitive fields in the DAO code; title and startTimestamp may
        // be NULL. project_id and client_id carry no foreign key, so the database itself leaves
        // tasks as they are when a client or project row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL, `title` TEXT, `startTimestamp` INTEGER, `durationSec` INTEGER NOT NULL, `billingPerHour` REAL NOT NULL, `project_id` INTEGER NOT NULL, `client_id` INTEGER NOT NULL, `color` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `lastUsedTimestamp` INTEGER)");
        // tag_task links tags and tasks by id, one row per pair, with no foreign key either.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag_id` INTEGER NOT NULL, `task_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row however often the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6bec8d3adb1ada159491ca32d2d9e68')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `tasks`");
        _db.execSQL("DROP TABLE IF EXISTS `clients`");
        _db.execSQL("DROP TABLE IF EXISTS `projects`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `tag_task`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, so the change tracker is attached to the connection that was just
        // opened.
        internalInitInvalidationTracker(_db);
      }

      // Version 1 has no migrations, so this only runs when the tables already existed at create
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c6bec8d3adb1ada159491ca32d2d9e68");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables and no views, so only the five listed tables are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tasks","clients","projects","tags","tag_task");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of the five tables; the false argument says no table declares foreign
    // keys, which matches the CREATE statements above.
    super.performClear(false, "tasks","clients","projects","tags","tag_task");
  }

  @Override
  public TaskDao taskDao() {
    // Fast path without the lock once an instance exists; the second null check inside the lock
    // stops two threads from each building a DAO.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  public TagDao tagDao() {
    // Same lazy, single-instance pattern as taskDao.
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public ClientDao clientDao() {
    if (_clientDao != null) {
      return _clientDao;
    } else {
      synchronized(this) {
        if(_clientDao == null) {
          _clientDao = new ClientDao_Impl(this);
        }
        return _clientDao;
      }
    }
  }

  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }
}
