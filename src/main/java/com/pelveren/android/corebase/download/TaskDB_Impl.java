package com.pelveren.android.corebase.download;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of TaskDB: its open helper's delegate creates, drops, opens and checks the
 * task table, and taskDao hands out one lazily made TaskDao_Impl.
 */
public final class TaskDB_Impl extends TaskDB {
  public volatile TaskDao _taskDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // url and target form the composite primary key; suffix and md5 may be NULL, the other
        // columns may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`tag` TEXT NOT NULL, `url` TEXT NOT NULL, `target` TEXT NOT NULL, `suffix` TEXT, `current` INTEGER NOT NULL, `total` INTEGER NOT NULL, `md5` TEXT, PRIMARY KEY(`url`, `target`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash, which RoomOpenHelper compares on open with the first of
        // the two hashes passed below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8e3064be3e7361d884420fc6d360598d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `task`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is kept and the invalidation tracker set up before any user callback sees
        // it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, type affinity, NOT NULL and primary key position; url is 1 and
        // target 2 in the key, 0 means not part of it.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(7);
        _columnsTask.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        _columnsTask.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsTask.put("target", new TableInfo.Column("target", "TEXT", true, 2));
        _columnsTask.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0));
        _columnsTask.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
        _columnsTask.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsTask.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "task");
        // After a migration the table must match this shape exactly; a version 1 table still
        // lacking md5 would fail here with both shapes printed.
        if (!_infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle task(com.pelveren.android.corebase.download.TaskRow).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
      }
    }, "8e3064be3e7361d884420fc6d360598d", "8e580b5085b632da8a901cf00dca977e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The helper comes from the configured factory, wired to the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers are told about changes to the task table.
    return new InvalidationTracker(this, "task");
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread even though allowMainThreadQueries is set.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `task`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, because SQLite cannot VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked creation; _taskDao is volatile so other threads see the finished instance.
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
}
