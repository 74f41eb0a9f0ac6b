/*
 * Room database for the task table of TaskRow at schema version 2, built once per process behind
 * double-checked locking on the class. It allows queries on the main thread, and version 1 files
 * are upgraded through MIGRATION_1_2.
 */
package com.pelveren.android.corebase.download;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 任务数据库
 */
@Database(version = 2, entities = TaskRow.class, exportSchema = false)
abstract class TaskDB extends RoomDatabase {

  public static TaskDB instance;

  public abstract TaskDao taskDao();

  public static TaskDB getInstance(final Context appContext) {
    if (null == instance) {
      synchronized (TaskDB.class) {
        if (null == instance) {
          // The application context is taken so the database holds no Activity.
          Context context = appContext.getApplicationContext();
          instance = Room.databaseBuilder(context, TaskDB.class, "download_task.db")
              .allowMainThreadQueries()
              .addMigrations(MIGRATION_1_2)
              .build();
        }
      }
    }
    return instance;
  }

  public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override public void migrate(final SupportSQLiteDatabase database) {
      // The new md5 column is nullable, so rows already present get NULL there.
      database.execSQL("ALTER TABLE task ADD COLUMN md5 TEXT");
    }
  };
}
