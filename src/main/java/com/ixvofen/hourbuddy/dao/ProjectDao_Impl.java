/*
 * Implements ProjectDao over a RoomDatabase. insert goes through an EntityInsertionAdapter, while
 * delete and rename each take a shared prepared statement, bind it and hand it back on every call.
 * Each read binds its arguments to a pooled RoomSQLiteQuery and copies the cursor rows into
 * Project, ProjectResult or TaskResult objects. The three project totals queries run inside a
 * transaction, as their @Transaction marking on ProjectDao asks, and the other reads don't. Every
 * method starts with assertNotSuspendingTransaction, so it fails when called from inside a
 * suspending Room transaction.
 */
package com.ixvofen.hourbuddy.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the projects table, running the queries written on ProjectDao. Totals
 * cover only finished tasks (active = 0). Every write runs in its own transaction, and every read
 * closes its cursor and releases its query in a finally block.
 */
public final class ProjectDao_Impl implements ProjectDao {
  /**
   * The database that runs every statement; its beginTransaction and endTransaction calls wrap
   * each write and the three totals reads.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT used by insert() and reuses it between calls.
   */
  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  /**
   * Compiled once and shared. acquire() hands the statement out and release() gives it back, so
   * every use must release it, as delete does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfRename;

  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next key.
        return "INSERT OR ABORT INTO `projects` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      // Binds values in the order of the INSERT's column list, with the id first and the name
      // second.
      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM projects WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE projects SET name = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Project project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid SQLite reports for the new row. Because the statement
      // uses INSERT OR ABORT, a conflicting row throws, so setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfProject.insertAndReturnId(project);
      // endTransaction commits only after this call. Without it, the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and "id = NULL" matches no row, so the delete removes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The statement is bound before the transaction begins, because binding values doesn't touch
    // the database.
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored, so an unknown id deletes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even when the delete throws, so the shared
      // statement can be acquired again later.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void rename(final long id, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRename.acquire();
    int _argIndex = 1;
    // A null title is stored as a NULL name.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    // The id goes in position 2 because its placeholder comes after the SET value in the SQL.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // As with delete, an unknown id changes no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRename.release(_stmt);
    }
  }

  @Override
  public List<Project> getAllProjects() {
    final String _sql = "SELECT * FROM projects";
    // The second argument is the number of bind parameters. The query object comes from a pool and
    // is given back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the result has no such column, so a renamed column
      // in the projects table shows up here rather than as wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The list is sized to the row count so it doesn't grow while it fills. An empty table gives
      // an empty list, never null.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProjectResult> getAllProjectsDetailed() {
    // The LEFT JOIN keeps projects without finished tasks; their totals read as null.
    final String _sql = "SELECT projects.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM projects LEFT JOIN tasks ON project_id = projects.id AND active = 0 GROUP BY projects.id ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction only reads, so setTransactionSuccessful commits no changes. It exists
    // because the query is marked @Transaction on ProjectDao.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        // Example: a project whose finished tasks are 5400 s at 20 per hour and 1800 s at 0 per
        // hour gets totalDuration 7200, totalEarned 20*5400/3600 = 30, and totalBilledSec 5400,
        // because the CASE counts only seconds billed at a nonzero rate.
        final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
        final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
        final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
        final List<ProjectResult> _result = new ArrayList<ProjectResult>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ProjectResult _item;
          final Project _tmpProject;
          // The row yields a null project only when both id and name are NULL, so a project whose
          // name alone is NULL is still built.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpProject = new Project();
            _tmpProject.id = _cursor.getLong(_cursorIndexOfId);
            _tmpProject.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpProject = null;
          }
          _item = new ProjectResult();
          final Integer _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            // totalDuration is read as an int, so it keeps totals of up to Integer.MAX_VALUE
            // seconds.
            _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
          }
          _item.totalDuration = _tmpTotalDuration;
          final Float _tmpTotalEarned;
          if (_cursor.isNull(_cursorIndexOfTotalEarned)) {
            _tmpTotalEarned = null;
          } else {
            _tmpTotalEarned = _cursor.getFloat(_cursorIndexOfTotalEarned);
          }
          _item.totalEarned = _tmpTotalEarned;
          final Float _tmpTotalBilledSec;
          if (_cursor.isNull(_cursorIndexOfTotalBilledSec)) {
            _tmpTotalBilledSec = null;
          } else {
            // totalBilledSec is an integer sum in SQL but is read into a Float field here.
            _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
          }
          _item.totalBilledSec = _tmpTotalBilledSec;
          _item.project = _tmpProject;
          _result.add(_item);
        }
        // The transaction is marked successful only after every row has been copied, and
        // endTransaction in the outer finally then commits it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProjectResult> getAllProjectsDetailed(final long from, final long to) {
    // The INNER JOIN leaves out projects with no finished task in the range.
    final String _sql = "SELECT projects.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM projects INNER JOIN tasks ON project_id = projects.id WHERE active = 0 AND startTimestamp >= ? AND startTimestamp < ? GROUP BY projects.id ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from is inclusive and to is exclusive, so back-to-back ranges such as [a, b) and [b, c)
    // count a task starting exactly at b only once.
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows are mapped the same way as in getAllProjectsDetailed(), but each returned group
      // holds at least one finished task in the range.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
        final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
        final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
        final List<ProjectResult> _result = new ArrayList<ProjectResult>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ProjectResult _item;
          final Project _tmpProject;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpProject = new Project();
            _tmpProject.id = _cursor.getLong(_cursorIndexOfId);
            _tmpProject.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpProject = null;
          }
          _item = new ProjectResult();
          final Integer _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
          }
          _item.totalDuration = _tmpTotalDuration;
          final Float _tmpTotalEarned;
          if (_cursor.isNull(_cursorIndexOfTotalEarned)) {
            _tmpTotalEarned = null;
          } else {
            _tmpTotalEarned = _cursor.getFloat(_cursorIndexOfTotalEarned);
          }
          _item.totalEarned = _tmpTotalEarned;
          final Float _tmpTotalBilledSec;
          if (_cursor.isNull(_cursorIndexOfTotalBilledSec)) {
            _tmpTotalBilledSec = null;
          } else {
            _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
          }
          _item.totalBilledSec = _tmpTotalBilledSec;
          _item.project = _tmpProject;
          _result.add(_item);
        }
        // An empty range, or one where to is not greater than from, gives an empty list rather
        // than null.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ProjectResult getProjectDetailed(final long id) {
    // Without GROUP BY the aggregate always gives one row. For an unknown id every project
    // column is NULL, so the result holds a null project.
    final String _sql = "SELECT projects.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM projects LEFT JOIN tasks ON project_id = projects.id AND active = 0 WHERE projects.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single parameter both filters the project and, through the join, decides which tasks are
    // summed.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
        final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
        final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
        final ProjectResult _result;
        // The row is copied as in getAllProjectsDetailed().
        if(_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpProject = new Project();
            _tmpProject.id = _cursor.getLong(_cursorIndexOfId);
            _tmpProject.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpProject = null;
          }
          _result = new ProjectResult();
          final Integer _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
          }
          _result.totalDuration = _tmpTotalDuration;
          final Float _tmpTotalEarned;
          if (_cursor.isNull(_cursorIndexOfTotalEarned)) {
            _tmpTotalEarned = null;
          } else {
            _tmpTotalEarned = _cursor.getFloat(_cursorIndexOfTotalEarned);
          }
          _result.totalEarned = _tmpTotalEarned;
          final Float _tmpTotalBilledSec;
          if (_cursor.isNull(_cursorIndexOfTotalBilledSec)) {
            _tmpTotalBilledSec = null;
          } else {
            _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
          }
          _result.totalBilledSec = _tmpTotalBilledSec;
          // When the row exists the result is non-null, so callers detect a missing project by
          // testing result.project, not the result itself.
          _result.project = _tmpProject;
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM projects";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The count column has no alias, so it is read by position 0. COUNT(*) gives 0 for an empty
      // table, and the else branch also gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Project getProject(final long id) {
    // LIMIT 1 stops at the first match. When no project has the id, getProject returns null.
    final String _sql = "SELECT * FROM projects WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Project _result;
      if(_cursor.moveToFirst()) {
        _result = new Project();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> getProjects(final String name) {
    // name is used as a LIKE pattern exactly as passed.
    final String _sql = "SELECT * FROM projects WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and "LIKE NULL" matches nothing, giving an empty list. A caller who
    // wants a substring match must add the wildcards, as in "%web%". SQLite's LIKE ignores case
    // for ASCII letters.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskResult> getProjectTasksGroupByName(final long projectId) {
    // As in TaskDao_Impl.getTasksGroupByName, the task columns come from one row of each title
    // group and only the sums cover the whole group.
    final String _sql = "SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM tasks WHERE project_id = ? AND active = 0 GROUP BY title ORDER by rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Groups are sorted by the rowid of the row that supplied each group's task columns, highest
    // first.
    _statement.bindLong(_argIndex, projectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The indexes cover every task column plus the three sums, and each one throws if its column
      // is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      // Example: two finished tasks titled Design, 3600 s and 1800 s, both at 40 per hour, give
      // one TaskResult with totalDuration 5400, totalEarned 60 and totalBilledSec 5400.
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        // A Task is built unless every task column is NULL. Each group comes from real rows that
        // match the WHERE, so a Task is built for every group.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          // active is stored as an integer and any nonzero value reads as true. The WHERE keeps
          // only active = 0, so it is false here.
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
          // startTimestamp is the only task column checked for NULL, and it is kept as a boxed
          // Long.
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpTask.startTimestamp = _tmpStartTimestamp;
          _tmpTask.durationSec = _cursor.getInt(_cursorIndexOfDurationSec);
          _tmpTask.billingPerHour = _cursor.getFloat(_cursorIndexOfBillingPerHour);
          _tmpTask.projectId = _cursor.getLong(_cursorIndexOfProjectId);
          _tmpTask.clientId = _cursor.getLong(_cursorIndexOfClientId);
          _tmpTask.color = _cursor.getInt(_cursorIndexOfColor);
        } else {
          _tmpTask = null;
        }
        _item = new TaskResult();
        final Integer _tmpTotalDuration;
        if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
          _tmpTotalDuration = null;
        } else {
          _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        }
        _item.totalDuration = _tmpTotalDuration;
        final Float _tmpTotalEarned;
        if (_cursor.isNull(_cursorIndexOfTotalEarned)) {
          _tmpTotalEarned = null;
        } else {
          _tmpTotalEarned = _cursor.getFloat(_cursorIndexOfTotalEarned);
        }
        _item.totalEarned = _tmpTotalEarned;
        final Float _tmpTotalBilledSec;
        if (_cursor.isNull(_cursorIndexOfTotalBilledSec)) {
          _tmpTotalBilledSec = null;
        } else {
          _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
        }
        _item.totalBilledSec = _tmpTotalBilledSec;
        _item.task = _tmpTask;
        _result.add(_item);
      }
      // Unlike the project totals queries, this read runs without a transaction. An empty list
      // means the project has no finished tasks or doesn't exist.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
