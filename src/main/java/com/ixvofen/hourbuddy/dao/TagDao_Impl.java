/*
 * Stores and reads tags, and the links between tags and tasks, in a Room SQLite database. Each
 * write runs in its own transaction that commits only once setTransactionSuccessful is reached, so
 * a failure partway through rolls back the whole call. Reads build a RoomSQLiteQuery and run it
 * through DBUtil.query. They map each cursor row onto a Tag or TagResult, then close the cursor
 * and release the query in finally blocks. The tags table holds the tags and tag_task rows pair
 * tag ids with task ids; removeAllTagsFromTask, getTagsForTask and getAllTagsDetailed all work
 * through that join table.
 */
package com.ixvofen.hourbuddy.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagResult;
import com.ixvofen.hourbuddy.entities.TagTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of TagDao. Every public method first calls assertNotSuspendingTransaction on
 * the shared database. The adapters and shared statement built in the constructor are reused
 * across calls instead of being rebuilt each time.
 */
public final class TagDao_Impl implements TagDao {
  /**
   * Database that every statement, query and transaction here runs against; the adapters and
   * shared statements are bound to it at construction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  private final EntityInsertionAdapter<TagTask> __insertionAdapterOfTagTask;

  /**
   * Compiled DELETE for one task's links, shared across calls. Each acquire in
   * removeAllTagsFromTask must be paired with a release so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllTagsFromTask;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Tag whose id is still 0 gets its key from
        // the database, while a nonzero id is inserted as given. OR ABORT makes a constraint
        // conflict, such as an id that already exists, fail the statement with an exception.
        return "INSERT OR ABORT INTO `tags` (`id`,`name`,`description`,`lastUsedTimestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        // Bind indexes 1 to 4 follow the column order of the INSERT. Nullable name, description
        // and lastUsedTimestamp are bound as SQL NULL rather than passed to bindString or
        // bindLong.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.lastUsedTimestamp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.lastUsedTimestamp);
        }
      }
    };
    this.__insertionAdapterOfTagTask = new EntityInsertionAdapter<TagTask>(__db) {
      @Override
      public String createQuery() {
        // Same nullif pattern: a TagTask with id 0 gets a database-chosen key. tagId and taskId
        // are primitives bound directly, so they are never NULL here.
        return "INSERT OR ABORT INTO `tag_task` (`id`,`tag_id`,`task_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagTask value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tagId);
        stmt.bindLong(3, value.taskId);
      }
    };
    new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ?,`description` = ?,`lastUsedTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.lastUsedTimestamp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.lastUsedTimestamp);
        }
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfRemoveAllTagsFromTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every tag_task row for the bound task id; the tags themselves stay in the tags
        // table.
        final String _query = "DELETE FROM tag_task where task_id =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tags";
        return _query;
      }
    };
  }

  @Override
  public long insert(Tag tag) {
    // Throws before any statement runs if the database is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the inserted row, which for a Tag with id 0 is the
      // key the database just chose.
      long _result = __insertionAdapterOfTag.insertAndReturnId(tag);
      // If insertAndReturnId throws, this line is skipped and endTransaction in the finally block
      // rolls the insert back instead of committing it.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleLinks(List<TagTask> tagTaskList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All links go in under one transaction. If any row fails under OR ABORT, the exception
      // skips setTransactionSuccessful and endTransaction undoes the rows already inserted from
      // this list. An empty list inserts nothing and commits.
      __insertionAdapterOfTagTask.insert(tagTaskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAllTagsFromTask(long task_id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. Its release in
    // finally comes after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllTagsFromTask.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, task_id);
    __db.beginTransaction();
    try {
      // A task id with no links deletes zero rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllTagsFromTask.release(_stmt);
    }
  }

  @Override
  public List<Tag> getAllTags() {
    // Results come back in ascending id order.
    final String _sql = "SELECT * from tags  ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; getColumnIndexOrThrow fails at once if
      // the result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLastUsedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsedTimestamp");
      // Sized from getCount so the list does not grow while copying rows; an empty table yields an
      // empty list, never null.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final Long _tmpLastUsedTimestamp;
        // lastUsedTimestamp is a nullable Long, so isNull is checked first to keep a missing
        // timestamp as null instead of reading it with getLong.
        if (_cursor.isNull(_cursorIndexOfLastUsedTimestamp)) {
          _tmpLastUsedTimestamp = null;
        } else {
          _tmpLastUsedTimestamp = _cursor.getLong(_cursorIndexOfLastUsedTimestamp);
        }
        _item.lastUsedTimestamp = _tmpLastUsedTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws; release hands the
      // RoomSQLiteQuery back to Room's pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tag getTag(long _id) {
    // LIMIT 1 with moveToFirst yields at most one Tag; when no row has this id the method returns
    // null rather than throwing.
    final String _sql = "SELECT * from tags where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLastUsedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsedTimestamp");
      final Tag _result;
      if(_cursor.moveToFirst()) {
        _result = new Tag();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.name = _tmpName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.description = _tmpDescription;
        final Long _tmpLastUsedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastUsedTimestamp)) {
          _tmpLastUsedTimestamp = null;
        } else {
          _tmpLastUsedTimestamp = _cursor.getLong(_cursorIndexOfLastUsedTimestamp);
        }
        _result.lastUsedTimestamp = _tmpLastUsedTimestamp;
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
  public List<Tag> getTags(String name) {
    // The argument is used as the LIKE pattern unchanged, so callers supply any % or _ wildcards.
    // Without them this matches the whole name: 'work' finds a tag named Work under SQLite's
    // default ASCII case folding but not Workout, while 'work%' finds both.
    final String _sql = "SELECT * from tags where name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and LIKE NULL is never true, so the result is an empty list.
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
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLastUsedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsedTimestamp");
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final Long _tmpLastUsedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastUsedTimestamp)) {
          _tmpLastUsedTimestamp = null;
        } else {
          _tmpLastUsedTimestamp = _cursor.getLong(_cursorIndexOfLastUsedTimestamp);
        }
        _item.lastUsedTimestamp = _tmpLastUsedTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tag> getTagsForTask(long taskId) {
    // INNER JOIN keeps only tags that have a tag_task row for this task. A task with no links
    // gives an empty list, and a tag linked twice to the same task appears twice. With no ORDER
    // BY, rows come in whatever order SQLite returns them.
    final String _sql = "SELECT tags.* FROM tags INNER JOIN tag_task ON tags.id=tag_task.tag_id WHERE tag_task.task_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLastUsedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsedTimestamp");
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final Long _tmpLastUsedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastUsedTimestamp)) {
          _tmpLastUsedTimestamp = null;
        } else {
          _tmpLastUsedTimestamp = _cursor.getLong(_cursorIndexOfLastUsedTimestamp);
        }
        _item.lastUsedTimestamp = _tmpLastUsedTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagResult> getAllTagsDetailed() {
    // Starts from tasks and LEFT JOINs through tag_task to tags, so every task counts. Untagged
    // tasks form one group whose tagId and tagName are NULL, and a task with two tags adds its
    // time to both groups. totalEarned multiplies before dividing by 3600: rate 30 for 5400 s
    // gives 162000/3600 = 45. totalBilledSec adds durationSec only where billingPerHour is
    // nonzero: 600 s at rate 0 plus 900 s at rate 20 gives totalDuration 1500 and totalBilledSec
    // 900.
    final String _sql = "SELECT tags.id as tagId, tags.name as tagName,  SUM( durationSec ) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec   from tasks LEFT JOIN tag_task ON tasks.id = tag_task.task_id  LEFT JOIN tags tags ON tags.id = tag_task.tag_id GROUP BY tags.id ORDER BY  SUM(durationSec) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarned");
      final int _cursorIndexOfTotalBilledSec = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBilledSec");
      final List<TagResult> _result = new ArrayList<TagResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagResult _item;
        _item = new TagResult();
        final long _tmpTagId;
        _tmpTagId = _cursor.getLong(_cursorIndexOfTagId);
        _item.tagId = _tmpTagId;
        final String _tmpTagName;
        _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
        _item.tagName = _tmpTagName;
        final Integer _tmpTotalDuration;
        // Each aggregate is checked with isNull because SUM over a group whose values are all NULL
        // yields NULL; the boxed Integer and Float fields keep that as null.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
