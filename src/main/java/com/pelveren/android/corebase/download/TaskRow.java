package com.pelveren.android.corebase.download;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One download record of table task: how far the file at target has come from url. At most one
 * row exists per (url, target).
 */
@Entity(tableName = "task", primaryKeys = {"url", "target"})
public class TaskRow {
  @NonNull
  public String tag;
  @NonNull
  public String url;
  @NonNull
  public String target;
  /**
   * Temp-file suffix the bytes are written under until the download finishes.
   */
  public String suffix;
  public long   current;
  public long   total;
  /**
   * MD5 of the finished file, null or empty before it finishes.
   */
  public String md5;

  public TaskRow(@NonNull String tag, @NonNull String url, @NonNull String target, String suffix,
                 long current, long total, String md5) {
    this.tag = tag;
    this.url = url;
    this.target = target;
    this.suffix = suffix;
    this.current = current;
    this.total = total;
    this.md5 = md5;
  }

  public String getTag() {
    return tag;
  }

  public String getTarget() {
    return target;
  }

  public String getSuffix() {
    return suffix;
  }

  public long getCurrent() {
    return current;
  }

  public long getTotal() {
    return total;
  }

  public String getMd5() {
    return md5;
  }
}
