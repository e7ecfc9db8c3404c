/*
 * Implements ClientDao on the clients and tasks tables. Writes use statements prepared once and
 * shared between calls, acquired before binding and released in finally; reads build a
 * RoomSQLiteQuery, bind its arguments and map cursor rows into Client, ClientResult or TaskResult
 * by column indexes looked up once per query. The three detailed reads join tasks and sum
 * duration, earnings and billed seconds per client inside a read transaction. Every method blocks,
 * and since MyRoomDatabase's builder does not allow main-thread queries, Room throws if one is
 * called on the main thread.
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

import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the clients table, running the queries written on ClientDao. Totals
 * cover only finished tasks (active = 0). Every write runs in its own transaction, and every read
 * closes its cursor and releases its query in a finally block.
 */
public final class ClientDao_Impl implements ClientDao {
  /**
   * Shared by every method; its begin, mark-successful and end transaction calls bracket each
   * write and each detailed read.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement and binds a Client into it; insertAndReturnId hands back the new
   * row's id.
   */
  private final EntityInsertionAdapter<Client> __insertionAdapterOfClient;

  /**
   * Prepared statements cached between calls: acquire hands one out and release returns it, so
   * each method must release what it acquired, as the finally blocks do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfRename;

  public ClientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClient = new EntityInsertionAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next key.
        return "INSERT OR ABORT INTO `clients` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        // A nonzero id is inserted as given; if that id already exists, OR ABORT makes the insert
        // throw a constraint exception instead of replacing the row.
        stmt.bindLong(1, value.id);
        // A null name is stored as SQL NULL, which the name column allows.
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
        final String _query = "DELETE FROM clients WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clients SET name = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Client client) {
    // Throws if the thread is inside a suspending transaction, which these blocking calls cannot
    // take part in; every method here starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back; otherwise the new row id is returned.
      long _result = __insertionAdapterOfClient.insertAndReturnId(client);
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
    // A null id binds NULL, and id = NULL matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // An unknown id deletes nothing and raises no error; rows in tasks that carry this client_id
      // are not touched by this statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whatever the outcome, so the next call can acquire
      // the statement again.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void rename(final long id, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRename.acquire();
    int _argIndex = 1;
    // The name binds to the first placeholder and the id to the second, matching SET name = ?
    // WHERE id = ?; a null title clears the stored name.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row updates nothing without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRename.release(_stmt);
    }
  }

  @Override
  public List<Client> getAllClients() {
    // No ORDER BY, so rows come back in whatever order SQLite reads them.
    final String _sql = "SELECT * FROM clients";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A single query, so unlike the detailed reads it runs without an explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Sized from the cursor's row count; an empty table gives an empty list, not null.
      final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Client _item;
        _item = new Client();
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
  public List<ClientResult> getAllClientsDetailed() {
    // The LEFT JOIN keeps clients without finished tasks; their totals read as null.
    final String _sql = "SELECT clients.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM clients LEFT JOIN tasks ON client_id = clients.id AND active = 0 GROUP BY clients.id ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Nothing is written; the transaction keeps the query and the cursor reads on one connection,
    // and setTransactionSuccessful only lets endTransaction finish without rollback.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Looked up by name once, before the loop; a missing column makes getColumnIndexOrThrow
        // throw IllegalArgumentException.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
        final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
        final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
        final List<ClientResult> _result = new ArrayList<ClientResult>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ClientResult _item;
          final Client _tmpClient;
          // clients.id is the NOT NULL key of the left table, so every row here yields a Client.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpClient = new Client();
            _tmpClient.id = _cursor.getLong(_cursorIndexOfId);
            _tmpClient.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpClient = null;
          }
          _item = new ClientResult();
          // Boxed Integer and Float keep a NULL sum as null instead of 0, so readers of
          // ClientResult must check before unboxing.
          final Integer _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            // getInt reads the sum as an int, so a total above Integer.MAX_VALUE seconds does not
            // fit.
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
            // Read as a Float though it sums whole seconds; past about 16.7 million seconds a
            // float can no longer hold every whole number exactly.
            _tmpTotalBilledSec = _cursor.getFloat(_cursorIndexOfTotalBilledSec);
          }
          _item.totalBilledSec = _tmpTotalBilledSec;
          _item.client = _tmpClient;
          _result.add(_item);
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
  public List<ClientResult> getAllClientsDetailed(final long from, final long to) {
    // The INNER JOIN leaves out clients with no finished task in the range.
    final String _sql = "SELECT clients.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM clients INNER JOIN tasks ON client_id = clients.id WHERE active = 0 AND startTimestamp >= ? AND startTimestamp < ? GROUP BY clients.id ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from binds first and to second, so the range is start inclusive and end exclusive: with from
    // 1000 and to 2000 a task starting at 1000 counts and one at 2000 does not. Tasks whose
    // startTimestamp is NULL fail both comparisons and are left out.
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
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
        final List<ClientResult> _result = new ArrayList<ClientResult>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ClientResult _item;
          final Client _tmpClient;
          // Mapping is the same as in the unranged query; clients.id comes from a matched client
          // row, so every ClientResult carries a client.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpClient = new Client();
            _tmpClient.id = _cursor.getLong(_cursorIndexOfId);
            _tmpClient.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpClient = null;
          }
          _item = new ClientResult();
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
          _item.client = _tmpClient;
          _result.add(_item);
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
  public ClientResult getClientDetailed(final long id) {
    // Without GROUP BY the aggregate always gives one row. For an unknown id every client
    // column is NULL, so the result holds a null client.
    final String _sql = "SELECT clients.*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM clients LEFT JOIN tasks ON client_id = clients.id AND active = 0 WHERE clients.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id filters in WHERE, after the join, so only that client's row and its finished tasks
    // are summed.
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
        final ClientResult _result;
        if(_cursor.moveToFirst()) {
          final Client _tmpClient;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
            _tmpClient = new Client();
            _tmpClient.id = _cursor.getLong(_cursorIndexOfId);
            _tmpClient.name = _cursor.getString(_cursorIndexOfName);
          } else {
            _tmpClient = null;
          }
          _result = new ClientResult();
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
          _result.client = _tmpClient;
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
    // COUNT(*) returns one row, 0 for an empty table.
    final String _sql = "SELECT COUNT(*) FROM clients";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // The count has no alias, so it is read by position 0.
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
  public Client getClient(final long id) {
    // id is the primary key, so at most one row matches; an unknown id returns null.
    final String _sql = "SELECT * FROM clients WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Client _result;
      if(_cursor.moveToFirst()) {
        _result = new Client();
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
  public List<Client> getClients(final String name) {
    // name is used as a LIKE pattern exactly as passed.
    final String _sql = "SELECT * FROM clients WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL, and LIKE NULL matches nothing, so the list comes back empty.
    // SQLite's LIKE ignores ASCII case by default, and without % or _ only whole names match:
    // "north" finds "North" but not "North Side".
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
      final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Client _item;
        _item = new Client();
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
  public List<TaskResult> getClientTasksGroupByName(final long clientId) {
    // As in TaskDao_Impl.getTasksGroupByName, the task columns come from one row of each title
    // group and only the sums cover the whole group.
    final String _sql = "SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM tasks WHERE client_id = ? AND active = 0 GROUP BY title ORDER by rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    __db.assertNotSuspendingTransaction();
    // Runs without an explicit transaction, unlike the client totals above.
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
        // A client with no finished tasks yields no rows at all, and every row comes from a stored
        // task whose id is NOT NULL, so a Task is always built here.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartTimestamp) && _cursor.isNull(_cursorIndexOfDurationSec) && _cursor.isNull(_cursorIndexOfBillingPerHour) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfColor))) {
          _tmpTask = new Task();
          _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          // active holds 0 or 1; any nonzero value reads as true.
          _tmpTask.active = _tmp != 0;
          _tmpTask.title = _cursor.getString(_cursorIndexOfTitle);
          // startTimestamp is the only nullable numeric task column, so it is boxed as Long and
          // NULL stays null.
          final Long _tmpStartTimestamp;
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
          }
          _tmpTask.startTimestamp = _tmpStartTimestamp;
          // These columns are NOT NULL, so the primitive getters never meet a NULL here.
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
}
