/*
 * Process-wide entry point for downloads. init must run first: it creates the XHttp client with
 * the given timeout and request limit, obtains TaskDB, and keeps the temp suffix. buildTask then
 * checks the stored row for a url and target to decide whether to report the file as already
 * present, resume from saved bytes or start from zero, and builds the Task with those values.
 */
package com.pelveren.android.corebase.download;

import android.content.Context;
import android.text.TextUtils;

import com.pelveren.android.base.net.XHttp;

import java.io.File;
import java.util.List;

import unnamed.FileMd5Utils;

/**
 * 下载管理的工厂类
 */
public class XDownload {

  public TaskDB taskDb;
  public XHttp  http;
  public String tmpSuffix = "";

  public static XDownload instance;

  public static XDownload getInstance() {
    if (null == instance) {
      synchronized (XDownload.class) {
        if (null == instance) {
          instance = new XDownload();
        }
      }
    }

    return instance;
  }

  /**
   * 构造下载任务
   */
  public Task buildTask(String tag,
                        final String url,
                        final String target,
                        final TaskListener listener) {

    long current = 0;
    long total   = 0;
    String savedTag = "";

    // The table is keyed by url and target, so only the first row is used.
    List<TaskRow> rows = taskDb.taskDao().findByUrlAndTarget(url, target);

    if (!rows.isEmpty()) {

      TaskRow row = rows.get(0);

      File targetFile = new File(row.getTarget());
      File tmp        = new File(row.getTarget() + row.getSuffix());

      String md5 = row.getMd5();
      /**
       * 已下载完成：目标文件完整则不再下载，否则从头开始下载
       */
      if (row.getCurrent() == row.getTotal()) {
        if (targetFile.exists() && targetFile.length() == row.getTotal()) {
          if (md5 != null && md5.equals(FileMd5Utils.getFileMd5(targetFile.getAbsolutePath()))) {
            if (listener != null)
              listener.onTargetExist(targetFile.getAbsolutePath());
            return null;
          }
        }
      }
      else {
        /**
         * 未下载完成且目标文件存在
         *
         * 断点续传
         */
        if (targetFile.exists() && targetFile.length() == row.getCurrent()) {
          savedTag = row.getTag();
          current = row.getCurrent();
          total = row.getTotal();
        }
        else if (tmp.exists() && tmp.length() == row.getCurrent()) {
          savedTag = row.getTag();
          current = row.getCurrent();
          total = row.getTotal();
        }
      }
    }

    Task.Builder builder = new Task.Builder(http, taskDb);

    // A tag stored with the resumed row takes precedence over the one passed in.
    return builder.tag(!TextUtils.isEmpty(savedTag) ? savedTag : tag)
                  .url(url)
                  .target(target)
                  .current(current)
                  .total(total)
                  .tmpSuffix(tmpSuffix)
                  .autoRename(false)
                  .listener(listener)
                  .build();
  }

  public void init(final Context appContext,
                   final int timeOut,
                   final int maxDownload,
                   final String tmpSuffix) {
    this.http = XHttp.newBuilder()
                     .connectTimeout(timeOut)
                     .maxRequests(maxDownload)
                     .build();
    this.taskDb = TaskDB.getInstance(appContext);
    this.tmpSuffix = tmpSuffix;
  }

  public static boolean accept(int code,
                               String msg) {
    // Returns true for any code and message.
    return true;
  }
}
