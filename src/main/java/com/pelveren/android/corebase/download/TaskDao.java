package com.pelveren.android.corebase.download;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Access to the task table. Rows are matched by their primary key (url, target).
 */
@Dao
public interface TaskDao {

  @Query("SELECT * FROM task WHERE url = :url AND target = :target")
  List<TaskRow> findByUrlAndTarget(String url, String target);

  /**
   * Replaces the row of the same (url, target), so a resumed task starts its record afresh.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(TaskRow row);

  @Update
  void update(TaskRow row);

  @Delete
  void delete(TaskRow row);
}
