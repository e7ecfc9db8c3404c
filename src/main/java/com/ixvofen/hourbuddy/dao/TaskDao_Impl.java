/*
 * Runs every read and write on the tasks table through one RoomDatabase and turns SQLite rows into
 * Task, TaskResult, OverviewItem and EarningsResult objects. Writes go through three prepared
 * helpers built once in the constructor. Each write runs in its own transaction, which is
 * committed only when the statement returns without throwing. Reads share one pattern: acquire a
 * RoomSQLiteQuery, bind arguments by position, run it with DBUtil.query, look up every needed
 * column by name, copy each row into a fresh object, then close the cursor and release the query
 * in a finally block. Two methods return a paging DataSource.Factory instead of a list. Aggregate
 * queries compute total seconds, earnings as rate times seconds over 3600, and seconds logged at a
 * nonzero rate, grouped by title or by a calendar string taken from the millisecond
 * startTimestamp.
 */
package com.ixvofen.hourbuddy.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvofen.hourbuddy.entities.EarningsResult;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the database handle and three write helpers, all final and set once in the
 * constructor. Each non-paged query builds and releases its own statement per call. Each paging
 * factory shares one statement across the data sources it creates.
 */
public final class TaskDao_Impl implements TaskDao {
  /**
   * The database every statement runs against; it supplies the transactions, the cursors and the
   * table-change tracking that the paging sources listen to.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT used by insert(); bind must fill all nine placeholders on every
   * call because the statement is reused between calls.
   */
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * Binds the UPDATE used by update(); the row to change is chosen by the Task's id, bound as the
   * tenth argument.
   */
  private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * Single-row delete by id; acquire() hands out the statement and release() must follow each use
   * so the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only stores the database and creates the helper objects; no query runs here.
   */
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass supplying the INSERT text and the per-Task binding that insertAndReturnId
    // uses.
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers that bind uses below: id is 1 and
        // color is 9. nullif(?, 0) turns an id of 0 into NULL, so a new Task whose id is still 0
        // gets a key picked by SQLite, while a nonzero id is inserted as given. OR ABORT makes a
        // constraint clash throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `tasks` (`id`,`active`,`title`,`startTimestamp`,`durationSec`,`billingPerHour`,`project_id`,`client_id`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.id);
        // SQLite has no boolean type, so active is stored as 1 for true and 0 for false; the reads
        // below that filter on active = 0 therefore select tasks whose flag is false.
        final int _tmp = value.active ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // title and startTimestamp are the only fields checked for null here; each may bind SQL
        // NULL, while the other fields are bound directly.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.startTimestamp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.startTimestamp);
        }
        stmt.bindLong(5, value.durationSec);
        // The rate is bound as a double and read back with getFloat. Because it is stored as a
        // REAL value, the rate times seconds products in the aggregates below are floating point,
        // not integer.
        stmt.bindDouble(6, value.billingPerHour);
        stmt.bindLong(7, value.projectId);
        stmt.bindLong(8, value.clientId);
        stmt.bindLong(9, value.color);
      }
    };
    // Same nine-column binding as the insert adapter, plus the id again for the WHERE clause.
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // SET also writes id, using the same value the WHERE matches, so an update rewrites the
        // row in place and never moves it to another key. If no row has that id, nothing changes
        // and no error is raised.
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`active` = ?,`title` = ?,`startTimestamp` = ?,`durationSec` = ?,`billingPerHour` = ?,`project_id` = ?,`client_id` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.id);
        final int _tmp = value.active ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.startTimestamp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.startTimestamp);
        }
        stmt.bindLong(5, value.durationSec);
        stmt.bindDouble(6, value.billingPerHour);
        stmt.bindLong(7, value.projectId);
        stmt.bindLong(8, value.clientId);
        stmt.bindLong(9, value.color);
        // Tenth placeholder, the WHERE id. It comes from value.id, the same as placeholder 1, so
        // both always agree.
        stmt.bindLong(10, value.id);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks";
        return _query;
      }
    };
    // Parameterised delete of one row; an id that matches nothing deletes nothing and does not
    // throw.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks where id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts inside its own transaction and returns the row id from insertAndReturnId; for a Task
   * whose id was 0, that is the key SQLite assigned. The passed Task object is not updated with
   * the new id by this method.
   */
  @Override
  public long insert(final Task task) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on an ABORT conflict, control skips
      // setTransactionSuccessful and the endTransaction in finally rolls the write back.
      long _result = __insertionAdapterOfTask.insertAndReturnId(task);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise it undoes the work.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row whose id equals task.id with the Task's current values, in
   * one transaction. handle() reports how many rows changed, and this method does not return that
   * count.
   */
  @Override
  public void update(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the id before the transaction opens. The statement is released in finally after
   * endTransaction, so the shared statement becomes free again even when the delete throws.
   */
  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; the count is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns a factory rather than rows. Each create() builds a LimitOffsetDataSource that wraps
   * this query with LIMIT and OFFSET to load one page at a time. Writes to the tasks table
   * invalidate the source, so the pager builds a fresh one. Rows with active = 0 are listed with
   * the highest id first.
   */
  @Override
  public DataSource.Factory<Integer, Task> getTasks() {
    final String _sql = "SELECT * from tasks where active = 0 ORDER BY id DESC";
    // Acquired once here and captured by every data source the factory creates; the argument count
    // is 0 because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Task>() {
      @Override
      public LimitOffsetDataSource<Task> create() {
        // The false argument means pages are not loaded inside a transaction. "tasks" names the
        // table whose changes invalidate this source.
        return new LimitOffsetDataSource<Task>(__db, _statement, false, "tasks") {
          @Override
          protected List<Task> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "startTimestamp");
            final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(cursor, "durationSec");
            final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(cursor, "billingPerHour");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
            final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(cursor, "client_id");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            // Sizing the list from getCount means the list does not have to grow while the page is
            // copied.
            final List<Task> _result = new ArrayList<Task>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Task _item;
              _item = new Task();
              _item.id = cursor.getLong(_cursorIndexOfId);
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfActive);
              // Any nonzero stored value reads back as true, matching the 1/0 written by the
              // adapters.
              _item.active = _tmp != 0;
              _item.title = cursor.getString(_cursorIndexOfTitle);
              final Long _tmpStartTimestamp;
              // isNull keeps a SQL NULL start time as a Java null, rather than reading it as a
              // number.
              if (cursor.isNull(_cursorIndexOfStartTimestamp)) {
                _tmpStartTimestamp = null;
              } else {
                _tmpStartTimestamp = cursor.getLong(_cursorIndexOfStartTimestamp);
              }
              _item.startTimestamp = _tmpStartTimestamp;
              _item.durationSec = cursor.getInt(_cursorIndexOfDurationSec);
              // The rate column is read as a float, so a value bound with bindDouble comes back at
              // float precision.
              _item.billingPerHour = cursor.getFloat(_cursorIndexOfBillingPerHour);
              _item.projectId = cursor.getLong(_cursorIndexOfProjectId);
              _item.clientId = cursor.getLong(_cursorIndexOfClientId);
              _item.color = cursor.getInt(_cursorIndexOfColor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Looks up one task by id, whatever its active flag. Returns null when no row matches, because
   * moveToFirst is then false. Unlike the paged reads, this query is released as soon as the
   * cursor has been read.
   */
  @Override
  public Task getTask(final long id) {
    final String _sql = "SELECT * from tasks where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, not 0, in SQLite bindings.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final Task _result;
      if(_cursor.moveToFirst()) {
        _result = new Task();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _result.active = _tmp != 0;
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.startTimestamp = _tmpStartTimestamp;
        _result.durationSec = _cursor.getInt(_cursorIndexOfDurationSec);
        _result.billingPerHour = _cursor.getFloat(_cursorIndexOfBillingPerHour);
        _result.projectId = _cursor.getLong(_cursorIndexOfProjectId);
        _result.clientId = _cursor.getLong(_cursorIndexOfClientId);
        _result.color = _cursor.getInt(_cursorIndexOfColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally runs even when a column lookup throws. release() returns
      // the RoomSQLiteQuery to Room's shared pool for reuse, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Produces one TaskResult for each distinct title among rows with active = 0, ordered by total
   * seconds with the largest first. The Task fields come from bare columns, which SQLite fills
   * from one row of the group without saying which. So within a group, only task.title is sure to
   * match every row, and id, rate and start time belong to just one of them. Rows with a NULL
   * title form a single group of their own.
   */
  @Override
  public List<TaskResult> getTasksGroupByName() {
    // Worked example: rows (Design, rate 30, 5400 s) and (Design, rate 0, 1800 s) give
    // totalDuration 7200, totalEarned 30*5400/3600 + 0 = 45, and totalBilledSec 5400, since the
    // CASE counts seconds only from rows whose rate is not 0.
    final String _sql = "SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec    from tasks  where active=0 GROUP BY title  ORDER BY SUM(durationSec) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      // With GROUP BY, a table with no matching rows yields no groups, so the method returns an
      // empty list rather than null.
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        // task stays null only when all nine task columns are NULL at the same time; a single
        // non-null column is enough for a Task to be built.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        // The sums are boxed so that a NULL sum reaches the caller as null. SQLite returns NULL
        // when every summed value in the group is NULL.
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
          // totalBilledSec is read as a float even though it sums seconds; an integer total such
          // as 5400 arrives as 5400.0.
          _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
        }
        _item.totalBilledSec = _tmpTotalBilledSec;
        _item.task = _tmpTask;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskResult> getTasksGroupByName(final long from, final long to) {
    // The same grouping, limited to rows whose startTimestamp lies in [from, to).
    final String _sql = "SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec    from tasks  where active=0 and startTimestamp>=? and startTimestamp<? GROUP BY title  ORDER BY SUM(durationSec) DESC";
    // from binds to the first placeholder and to binds to the second, matching their order in the
    // WHERE clause. Swapping them would ask for startTimestamp >= to and < from, which is empty
    // whenever from < to. Rows with a NULL startTimestamp fail both comparisons and are left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        // Same all-NULL test as in the unbounded variant; a group that exists always supplies some
        // task column from its chosen row.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Merges every row with the given title into one TaskResult; unlike getTasksGroupByName, there
   * is no filter on active. Because the query has aggregates and no GROUP BY, SQLite returns
   * exactly one row even when nothing matches. In that case all task columns and all sums are
   * NULL, so the method returns a TaskResult whose task and totals are null, not a null result.
   * LIMIT 1 changes nothing, because that single row is the only one.
   */
  @Override
  public TaskResult getTaskByName(final String name) {
    final String _sql = "SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec    from tasks  where title=? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and title = NULL is never true in SQL, so no row matches and the
    // caller gets the TaskResult with null task and totals.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      final TaskResult _result;
      if(_cursor.moveToFirst()) {
        final Task _tmpTask;
        // This test is what turns the no-match row into task = null instead of a Task full of
        // zeroes.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        // The totals cover all rows with the title, while the Task is just one of those rows,
        // chosen by SQLite.
        _result = new TaskResult();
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
        _result.task = _tmpTask;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row with active = 0 and exactly this title, with the lowest id first. Rows are
   * returned one by one rather than merged. A null name matches nothing and yields an empty list.
   */
  @Override
  public List<Task> getTasksByName(final String name) {
    final String _sql = "SELECT * from tasks where active = 0 and title=? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      // An empty cursor gives an empty list, never null.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _item.active = _tmp != 0;
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.startTimestamp = _tmpStartTimestamp;
        _item.durationSec = _cursor.getInt(_cursorIndexOfDurationSec);
        _item.billingPerHour = _cursor.getFloat(_cursorIndexOfBillingPerHour);
        _item.projectId = _cursor.getLong(_cursorIndexOfProjectId);
        _item.clientId = _cursor.getLong(_cursorIndexOfClientId);
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches one task by id together with the names of its project and client. Returns null when no
   * task has that id. The total fields of the TaskResult are not set by this method.
   */
  @Override
  public TaskResult getTaskWithObjects(final long id) {
    // Selecting tasks.* instead of * returns only the task columns plus the two aliased names, so
    // the lookup of "id" below can only resolve to tasks.id. LEFT JOIN keeps the task when no
    // project or client row matches; the alias column is then NULL and projectName or clientName
    // is null.
    final String _sql = "SELECT tasks.*, projects.name AS project_name,clients.name AS client_name FROM tasks LEFT JOIN projects ON tasks.project_id = projects.id LEFT JOIN clients ON tasks.client_id = clients.id where tasks.id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
      final TaskResult _result;
      if(_cursor.moveToFirst()) {
        final Task _tmpTask;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        _result = new TaskResult();
        final String _tmpProjectName;
        // getString on a NULL column gives null here, with no isNull check needed, because the
        // target field is a String.
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _result.projectName = _tmpProjectName;
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        _result.clientName = _tmpClientName;
        _result.task = _tmpTask;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged version of the joined query over rows with active = 0, newest id first. The data source
   * observes tasks, projects and clients, so renaming a project or client also invalidates loaded
   * pages, and the names are read again.
   */
  @Override
  public DataSource.Factory<Integer, TaskResult> getTasksWithObjects() {
    final String _sql = "SELECT tasks.*, projects.name AS project_name,clients.name AS client_name FROM tasks LEFT JOIN projects ON tasks.project_id = projects.id LEFT JOIN clients ON tasks.client_id = clients.id where  active = 0 ORDER BY tasks.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TaskResult>() {
      @Override
      public LimitOffsetDataSource<TaskResult> create() {
        // Listing the three tables here is what triggers those reloads; a table left out of this
        // list would not cause one.
        return new LimitOffsetDataSource<TaskResult>(__db, _statement, false, "tasks","projects","clients") {
          @Override
          protected List<TaskResult> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "startTimestamp");
            final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(cursor, "durationSec");
            final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(cursor, "billingPerHour");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
            final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(cursor, "client_id");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(cursor, "project_name");
            final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(cursor, "client_name");
            final List<TaskResult> _result = new ArrayList<TaskResult>(cursor.getCount());
            while(cursor.moveToNext()) {
              final TaskResult _item;
              final Task _tmpTask;
              // With the WHERE on active, a returned row always carries task columns, so each item
              // gets a Task.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfActive) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfStartTimestamp) && cursor.isNull(_cursorIndexOfDurationSec) && cursor.isNull(_cursorIndexOfBillingPerHour) && cursor.isNull(_cursorIndexOfProjectId) && cursor.isNull(_cursorIndexOfClientId) && cursor.isNull(_cursorIndexOfColor))) {
                _tmpTask = new Task();
                _tmpTask.id = cursor.getLong(_cursorIndexOfId);
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfActive);
                _tmpTask.active = _tmp != 0;
                _tmpTask.title = cursor.getString(_cursorIndexOfTitle);
                final Long _tmpStartTimestamp;
                if (cursor.isNull(_cursorIndexOfStartTimestamp)) {
                  _tmpStartTimestamp = null;
                } else {
                  _tmpStartTimestamp = cursor.getLong(_cursorIndexOfStartTimestamp);
                }
                _tmpTask.startTimestamp = _tmpStartTimestamp;
                _tmpTask.durationSec = cursor.getInt(_cursorIndexOfDurationSec);
                _tmpTask.billingPerHour = cursor.getFloat(_cursorIndexOfBillingPerHour);
                _tmpTask.projectId = cursor.getLong(_cursorIndexOfProjectId);
                _tmpTask.clientId = cursor.getLong(_cursorIndexOfClientId);
                _tmpTask.color = cursor.getInt(_cursorIndexOfColor);
              } else {
                _tmpTask = null;
              }
              _item = new TaskResult();
              final String _tmpProjectName;
              _tmpProjectName = cursor.getString(_cursorIndexOfProjectName);
              _item.projectName = _tmpProjectName;
              final String _tmpClientName;
              _tmpClientName = cursor.getString(_cursorIndexOfClientName);
              _item.clientName = _tmpClientName;
              _item.task = _tmpTask;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the same query as getTasksWithObjects, but only once, and returns the complete list
   * instead of pages. All matching rows are read into memory in one call, and later changes are
   * not observed.
   */
  @Override
  public List<TaskResult> getTasksWithObjectsNow() {
    final String _sql = "SELECT tasks.*, projects.name AS project_name,clients.name AS client_name FROM tasks LEFT JOIN projects ON tasks.project_id = projects.id LEFT JOIN clients ON tasks.client_id = clients.id where  active = 0  ORDER BY tasks.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
      // Rows keep the SQL order, highest tasks.id first.
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        final String _tmpProjectName;
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _item.projectName = _tmpProjectName;
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        _item.clientName = _tmpClientName;
        _item.task = _tmpTask;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on projects.id rather than tasks.project_id. The WHERE clause drops rows where the
   * LEFT JOIN found no project, so only tasks whose project row exists are listed, and for those
   * rows projects.id equals tasks.project_id.
   */
  @Override
  public List<TaskResult> getTasksWithObjectsByProjectNow(final long projectId) {
    final String _sql = "SELECT tasks.*, projects.name AS project_name,clients.name AS client_name FROM tasks LEFT JOIN projects ON tasks.project_id = projects.id LEFT JOIN clients ON tasks.client_id = clients.id where  active = 0 and projects.id = ?  ORDER BY tasks.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the project id; an id with no projects row gives an empty list.
    _statement.bindLong(_argIndex, projectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        final String _tmpProjectName;
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _item.projectName = _tmpProjectName;
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        _item.clientName = _tmpClientName;
        _item.task = _tmpTask;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as the project filter above, but on clients.id, so tasks whose client_id has no matching
   * clients row never appear.
   */
  @Override
  public List<TaskResult> getTasksWithObjectsByClientNow(final long clientId) {
    final String _sql = "SELECT tasks.*, projects.name AS project_name,clients.name AS client_name FROM tasks LEFT JOIN projects ON tasks.project_id = projects.id LEFT JOIN clients ON tasks.client_id = clients.id where  active = 0 and clients.id = ? ORDER BY tasks.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the client id; an id with no clients row gives an empty list.
    _statement.bindLong(_argIndex, clientId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSec");
      final int _cursorIndexOfBillingPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "billingPerHour");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
      final List<TaskResult> _result = new ArrayList<TaskResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskResult _item;
        final Task _tmpTask;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          final Long _tmpStartTimestamp;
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
        final String _tmpProjectName;
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _item.projectName = _tmpProjectName;
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        _item.clientName = _tmpClientName;
        _item.task = _tmpTask;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Groups every task starting at or after the given millisecond timestamp by its UTC calendar
   * day, oldest first; there is no filter on active here. startTimestamp/1000 is integer division
   * to whole seconds, and 'unixepoch' reads that as seconds since 1970 in UTC. Example: 90000000
   * ms becomes 90000 s, which is 1970-01-02 01:00:00 and is formatted as "02-01-1970".
   */
  @Override
  public List<OverviewItem> getTaskOverviewByDay(final long startTimestamp) {
    // The WHERE clause uses the alias periodStartTimestamp, which SQLite resolves to
    // startTimestamp. The groups are ordered by the timestamp rather than by date because the
    // day-first string does not sort by time: "02-01-1970" sorts before "15-12-1969". Each group's
    // periodStartTimestamp is a bare column: the start of one task in that day, not midnight.
    final String _sql = "SELECT SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec ,startTimestamp as periodStartTimestamp, strftime('%d-%m-%Y', datetime(startTimestamp/1000, 'unixepoch')) as date from tasks where periodStartTimestamp>=? group by strftime('%d-%m-%Y', datetime(startTimestamp/1000, 'unixepoch')) ORDER BY tasks.startTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfPeriodStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStartTimestamp");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // No matching rows give an empty list, since each group needs at least one row.
      final List<OverviewItem> _result = new ArrayList<OverviewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverviewItem _item;
        _item = new OverviewItem();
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
        final Long _tmpPeriodStartTimestamp;
        // periodStartTimestamp cannot be NULL for a returned group, because NULL start times fail
        // the >= test; the check still keeps the field null-safe.
        if (_cursor.isNull(_cursorIndexOfPeriodStartTimestamp)) {
          _tmpPeriodStartTimestamp = null;
        } else {
          _tmpPeriodStartTimestamp = _cursor.getLong(_cursorIndexOfPeriodStartTimestamp);
        }
        _item.periodStartTimestamp = _tmpPeriodStartTimestamp;
        final String _tmpDate;
        // date is the formatted day string used as the grouping key, so it is unique within the
        // list.
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same grouping, but by UTC calendar month. '%m-%Y' turns 90000000 ms into "01-1970", so every
   * task started in January 1970 falls into one group.
   */
  @Override
  public List<OverviewItem> getTaskOverviewByMonth(final long startTimestamp) {
    // As with days, the month-first string does not sort by time ("01-1971" sorts before
    // "12-1970"), so the ORDER BY uses the timestamp.
    final String _sql = "SELECT SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec , startTimestamp as periodStartTimestamp,strftime('%m-%Y', datetime(startTimestamp/1000, 'unixepoch')) as date from tasks where periodStartTimestamp>=? group by strftime('%m-%Y', datetime(startTimestamp/1000, 'unixepoch')) ORDER BY tasks.startTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfPeriodStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStartTimestamp");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<OverviewItem> _result = new ArrayList<OverviewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverviewItem _item;
        _item = new OverviewItem();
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
        final Long _tmpPeriodStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfPeriodStartTimestamp)) {
          _tmpPeriodStartTimestamp = null;
        } else {
          _tmpPeriodStartTimestamp = _cursor.getLong(_cursorIndexOfPeriodStartTimestamp);
        }
        _item.periodStartTimestamp = _tmpPeriodStartTimestamp;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same grouping, but by UTC year; '%Y' gives "1970" for 90000000 ms.
   */
  @Override
  public List<OverviewItem> getTaskOverviewByYear(final long startTimestamp) {
    // Here the year string alone would also sort by time, but the ORDER BY keeps the same form as
    // the day and month queries.
    final String _sql = "SELECT SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec , startTimestamp as periodStartTimestamp, strftime('%Y', datetime(startTimestamp/1000, 'unixepoch')) as date from tasks where periodStartTimestamp>=? group by strftime('%Y', datetime(startTimestamp/1000, 'unixepoch')) ORDER BY tasks.startTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfPeriodStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStartTimestamp");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<OverviewItem> _result = new ArrayList<OverviewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverviewItem _item;
        _item = new OverviewItem();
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
        final Long _tmpPeriodStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfPeriodStartTimestamp)) {
          _tmpPeriodStartTimestamp = null;
        } else {
          _tmpPeriodStartTimestamp = _cursor.getLong(_cursorIndexOfPeriodStartTimestamp);
        }
        _item.periodStartTimestamp = _tmpPeriodStartTimestamp;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Groups all tasks, whatever their active flag or start time, by a strftime pattern that the
   * caller passes, such as '%Y' for years or '%m-%Y' for months. Each result carries the group's
   * total seconds, one representative start time and the formatted date. A null format makes
   * strftime return NULL for every row, so all tasks fall into one group with a null date.
   */
  @Override
  public List<OverviewItem> getTaskAverage(final String format) {
    // The pattern appears twice, once for the selected date and once for the grouping key, so both
    // are produced from the same string and each date names its own group.
    final String _sql = "SELECT COUNT(*) as count,SUM(durationSec) as totalDuration,startTimestamp as periodStartTimestamp, strftime(?, datetime(startTimestamp/1000, 'unixepoch')) as date from tasks  group by strftime(?, datetime(startTimestamp/1000, 'unixepoch')) ORDER BY tasks.startTimestamp ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (format == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, format);
    }
    // Second placeholder, the one inside GROUP BY. SQLite numbers each ? separately, so the same
    // format must be bound a second time here.
    _argIndex = 2;
    if (format == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, format);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only these three columns are mapped; the OverviewItem total-earned field is not filled by
      // this method.
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfPeriodStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStartTimestamp");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<OverviewItem> _result = new ArrayList<OverviewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OverviewItem _item;
        _item = new OverviewItem();
        final Integer _tmpTotalDuration;
        if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
          _tmpTotalDuration = null;
        } else {
          _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        }
        _item.totalDuration = _tmpTotalDuration;
        final Long _tmpPeriodStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfPeriodStartTimestamp)) {
          _tmpPeriodStartTimestamp = null;
        } else {
          _tmpPeriodStartTimestamp = _cursor.getLong(_cursorIndexOfPeriodStartTimestamp);
        }
        _item.periodStartTimestamp = _tmpPeriodStartTimestamp;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Totals rows with active = 0 that start at or after the given millisecond timestamp. Because
   * the query has aggregates and no GROUP BY, SQLite returns one row even when nothing matches, so
   * the result is an EarningsResult rather than null. With no matching rows, totalEarned is null.
   * Example: rows (rate 20, 3600 s) and (rate 40, 900 s) give totalDuration 4500, totalEarned 20 +
   * 10 = 30, and totalBilledSec 4500.
   */
  @Override
  public EarningsResult getEarnings(final long periodStartTimestamp) {
    final String _sql = "SELECT  SUM(durationSec) as totalDuration , SUM((billingPerHour*durationSec)/3600) as totalEarned  , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec    from tasks  where active=0 and startTimestamp>=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A NULL startTimestamp never satisfies >=, so tasks without a start time are never counted.
    _statement.bindLong(_argIndex, periodStartTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      final EarningsResult _result;
      if(_cursor.moveToFirst()) {
        _result = new EarningsResult();
        // totalDuration and totalBilledSec are read as plain longs with no isNull check, unlike
        // totalEarned, which stays boxed.
        _result.totalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
        final Float _tmpTotalEarned;
        if (_cursor.isNull(_cursorIndexOfTotalEarned)) {
          _tmpTotalEarned = null;
        } else {
          _tmpTotalEarned = _cursor.getFloat(_cursorIndexOfTotalEarned);
        }
        _result.totalEarned = _tmpTotalEarned;
        _result.totalBilledSec = _cursor.getLong(_cursorIndexOfTotalBilledSec);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows with active = 0. COUNT(*) returns one row even for an empty table, and that row
   * holds 0.
   */
  @Override
  public long count() {
    final String _sql = "SELECT count(*) from tasks where  active = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is read by position because the count has no alias to look up by name.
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
}
