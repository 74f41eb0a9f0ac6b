/*
 * Maps TaskRow objects to and from the task table using three statement adapters built once in the
 * constructor, plus a raw query for lookups. insert, update and delete each run their adapter
 * inside a transaction that commits only if the adapter returns without throwing.
 * findByUrlAndTarget reads a cursor column by column into new TaskRow objects. Update and delete
 * find rows by the (url, target) key, and update binds that key after the row's seven columns.
 */
package com.pelveren.android.corebase.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of TaskDao, written by hand in the shape room-compiler gives it (no
 * annotation processing runs in this build). Column order and names must match TaskDB_Impl's
 * CREATE TABLE.
 */
public final class TaskDao_Impl implements TaskDao {
  /**
   * Database that every adapter and query runs against; the write methods also begin and end their
   * transactions on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TaskRow> __insertionAdapterOfTaskRow;

  public final EntityDeletionOrUpdateAdapter<TaskRow> __deletionAdapterOfTaskRow;

  public final EntityDeletionOrUpdateAdapter<TaskRow> __updateAdapterOfTaskRow;

  public TaskDao_Impl(TaskDB __db) {
    this.__db = __db;
    // INSERT OR REPLACE drops any row with the same (url, target) key before storing the new one,
    // matching the REPLACE strategy declared on TaskDao.insert.
    this.__insertionAdapterOfTaskRow = new EntityInsertionAdapter<TaskRow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `task` (`tag`,`url`,`target`,`suffix`,`current`,`total`,`md5`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRow value) {
        bindRow(stmt, value);
      }
    };
    this.__deletionAdapterOfTaskRow = new EntityDeletionOrUpdateAdapter<TaskRow>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `task` WHERE `url` = ? AND `target` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRow value) {
        // Only the two key columns are bound, so the other fields of value play no part in which
        // row is deleted.
        stmt.bindString(1, value.url);
        stmt.bindString(2, value.target);
      }
    };
    this.__updateAdapterOfTaskRow = new EntityDeletionOrUpdateAdapter<TaskRow>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 are the new values and 8 and 9 are the match key. Both come from the
        // same object, so this statement can never move a row to a different (url, target).
        return "UPDATE OR ABORT `task` SET `tag` = ?,`url` = ?,`target` = ?,`suffix` = ?,`current` = ?,`total` = ?,`md5` = ? WHERE `url` = ? AND `target` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRow value) {
        // Fills slots 1 to 7 through the shared helper, then repeats url and target in slots 8 and
        // 9 for the WHERE clause.
        bindRow(stmt, value);
        stmt.bindString(8, value.url);
        stmt.bindString(9, value.target);
      }
    };
  }

  /**
   * Binds the seven columns in table order; null text columns bind as NULL.
   */
  private static void bindRow(SupportSQLiteStatement stmt, TaskRow value) {
    // tag, url and target are @NonNull in TaskRow, so they have no NULL branch here, unlike suffix
    // and md5.
    stmt.bindString(1, value.tag);
    stmt.bindString(2, value.url);
    stmt.bindString(3, value.target);
    if (value.suffix == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.suffix);
    }
    stmt.bindLong(5, value.current);
    stmt.bindLong(6, value.total);
    if (value.md5 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.md5);
    }
  }

  @Override
  public void insert(final TaskRow row) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // the adapter throws, the write is rolled back and the exception reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskRow.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TaskRow row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is ignored, so deleting a row that is not
      // stored does nothing and raises no error.
      __deletionAdapterOfTaskRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TaskRow row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a row whose key is not stored updates nothing, and that goes unreported.
      __updateAdapterOfTaskRow.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TaskRow> findByUrlAndTarget(final String url, final String target) {
    final String _sql = "SELECT * FROM task WHERE url = ? AND target = ?";
    // Pooled statement with two argument slots; the finally block below releases it once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null argument binds NULL, and `url = NULL` is never true in SQL, so a null url or target
    // always yields an empty list.
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    if (target == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, target);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      // Sized to the row count; since (url, target) is the primary key, the list holds zero or one
      // row.
      final List<TaskRow> _result = new ArrayList<TaskRow>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new TaskRow(_cursor.getString(_cursorIndexOfTag),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfTarget),
            _cursor.isNull(_cursorIndexOfSuffix) ? null : _cursor.getString(_cursorIndexOfSuffix),
            _cursor.getLong(_cursorIndexOfCurrent),
            _cursor.getLong(_cursorIndexOfTotal),
            _cursor.isNull(_cursorIndexOfMd5) ? null : _cursor.getString(_cursorIndexOfMd5)));
      }
      return _result;
    } finally {
      // The cursor is closed first and the statement is then returned to the pool, on both the
      // normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
