/*
 * A resumable file download whose state moves from READY through EXECUTING to FINISH, PAUSED,
 * CANCELED or ERROR, driven by the Download handle calling progressListener. pause and cancel on a
 * running task only set a flag and cancel the handle; the resulting onError reads those flags to
 * pick the final state, store or delete the TaskRow and notify. Every listener call is posted to
 * the main thread through MainThreadRunner. A paused task is restarted by building a fresh
 * Download ranged from the bytes already saved, and XHttp and TaskDB are held only through weak
 * references.
 */
package com.pelveren.android.corebase.download;

import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Download;
import com.pelveren.android.base.net.ProgressListener;
import com.pelveren.android.base.net.XHttp;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Objects;

import unnamed.FileMd5Utils;
import unnamed.MainThreadRunner;

/**
 * 下载任务类
 */


public class Task implements Serializable {
  /**
   * 断点续传起始位置
   */
  public long rangeStart = 0;

  /**
   * 请求网络的url
   */
  public final String url;
  /**
   * 下载文件保存路径
   */
  public final String target;
  /**
   * 已下载的字节数
   */
  public long current = 0;
  /**
   * 文件总字节数
   */
  public long total = 0;
  /**
   * 下载操作句柄
   */
  public Download download;
  /**
   * 下载过程中临时文件后缀
   */
  public final String   tmpSuffix;
  /**
   * 是否自动重命名
   */
  public final boolean  autoRename;
  /**
   * md5标识
   */
  public String         md5 = "";
  /**
   * 任务监听
   */
  public          TaskListener listener;
  /**
   * 任务标签
   */
  public final   String       tag;
  /**
   * Holds a Task.State constant; volatile with the three flags below so writes from the download
   * callbacks and from the synchronized control methods are seen across threads.
   */
  public volatile int     state;
  /**
   * pause and cancel set these before cancelling the handle; onError checks paused first, so
   * paused wins if both are set.
   */
  public volatile boolean paused     = false;
  public volatile boolean canceled   = false;
  /**
   * Set by cancel and read later by onError to choose between deleting files and row or keeping
   * the row.
   */
  public volatile boolean clearRecord = true;

  //下载进度回调
  public ProgressListener progressListener = new ProgressListener() {
    @Override
    public void onStart() {
      state = State.EXECUTING;
      // The row is inserted when the transfer starts; every later change goes through
      // updateRecord.
      saveRecord();
      notifyStart();
    }

    @Override
    public void onProgress(long current, long total, boolean finish) {
      // total is only raised by reported values, never lowered: stored 1000 and reported 600 keeps
      // 1000.
      if(Task.this.total < total)
        Task.this.total = total;
      // The reported count is treated as relative to this request, so the start offset is added:
      // resumed at 400 with 150 reported gives 550.
      Task.this.current = rangeStart + current;
      if(finish) {
        state = Task.State.FINISH;
        updateRecord();
        //文件下载后文件名称调整
        if(!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
          final File   tmp      = new File(target + tmpSuffix);
          final String suffix32 = target;
          boolean      flag     = tmp.renameTo(new File(suffix32));
          Logger.t("TaskManager").log("rename file %s",
              (flag ? "ok" : "fail"));
          md5 = FileMd5Utils.getFileMd5(flag ? target
                                  : tmp.getAbsolutePath());
        }
        else {
          md5 = FileMd5Utils.getFileMd5(target);
        }
        // Stores the MD5 just computed.
        updateRecord();
        // The listener is unhooked and both weak references dropped, so from here the record
        // methods do nothing for this task.
        detachDownload();
        clearRefs();
        notifySuccess();
        // Returning here means the last progress call produces onSuccess and no onProgress.
        return;
      }
      notifyProgress();
    }

    @Override
    public void onError(final Throwable error) {
      // A cancelled handle reports through onError, so the flags set by pause or cancel decide
      // what the stop means.
      if(paused) {
        state = Task.State.PAUSED;
        updateRecord();
        // The row keeps current and total, and the references stay, so start can rebuild the
        // download from there.
        detachDownload();
        notifyPause();
      }
      else if(canceled) {
        state = Task.State.CANCELED;
        // With clearRecord the partial files and the row go; otherwise the row is kept with the
        // bytes saved so far.
        if(clearRecord) {
          deleteFiles();
          deleteRecord();
        }
        else {
          updateRecord();
        }

        detachDownload();
        clearRefs();
        notifyCancel();
      }
      else {
        // A real failure keeps the row and references; start refuses ERROR, but cancel still
        // accepts it.
        state = Task.State.ERROR;
        updateRecord();
        detachDownload();
        notifyFailure(error);
      }
    }
  };
  /**
   * Weak, so the task does not keep the client or database reachable; each record method checks
   * get() first.
   */
  public final WeakReference<XHttp> httpRef;
  public final WeakReference<TaskDB> taskDbRef;

  private Task(Builder builder) {
    this.tag = builder.tag;
    this.url = builder.url;
    this.target = builder.target;
    this.rangeStart = builder.current;
    this.current = builder.current;
    this.total = builder.total;
    this.tmpSuffix = builder.tmpSuffix;
    this.autoRename = builder.autoRename;
    this.listener = builder.listener;
    this.download = builder.download;
    // The builder's Download has no listener yet; attaching it here is what makes its callbacks
    // drive this task.
    this.download.listener(progressListener);
    this.httpRef = builder.httpRef;
    this.taskDbRef = builder.taskDbRef;

    state = Task.State.READY;
  }

  /**
   * 开始下载
   */
  public synchronized boolean start() {

    // Returns false for any other state, e.g. while EXECUTING or after FINISH.
    if(state != Task.State.READY && state != Task.State.PAUSED)
      return false;

    paused = false;
    // pause dropped the old handle, so a paused task builds a new one ranged from current before
    // starting.
    if(state == Task.State.PAUSED) {
      startDownload();
    }
    if(download != null)
      download.start();

    return true;
  }

  /**
   * 暂停任务
   */
  public synchronized void pause() {

    // State stays EXECUTING here; PAUSED is set later by onError when the cancelled handle
    // reports.
    if(state != Task.State.EXECUTING)
      return;

    paused = true;

    if(download != null) {
      // The handle is dropped without detaching its listener, so its error callback still reaches
      // onError.
      download.cancal();
      download = null;
    }
  }

  /**
   * 取消任务，clearRecord为true时删除已下载的文件和任务记录
   */
  public synchronized void cancel(final boolean clearRecord) {

    this.clearRecord = clearRecord;

    switch(state) {

      // Nothing is running yet, so the task is finished here at once.
      case State.READY:
        state = Task.State.CANCELED;
        canceled = true;
        detachDownload();
        if(clearRecord) {
          deleteFiles();
          deleteRecord();
        }
        clearRefs();
        notifyCancel();
        break;

      // Only flags and cancels; onError completes the cancel using canceled and clearRecord.
      case State.EXECUTING:
        canceled = true;
        if(download != null)
          download.cancal();
        break;

      // These states already have no handle, so only files, row and references are handled; FINISH
      // and CANCELED match no case and are left unchanged.
      case State.PAUSED:
      case State.ERROR:
        state = Task.State.CANCELED;
        if(clearRecord) {
          deleteFiles();
          deleteRecord();
        }

        clearRefs();
        notifyCancel();
        break;
    }
  }


  public long getCurrent() {
    return current;
  }


  public long getTotal() {
    return total;
  }


  public int getState() {
    return state;
  }


  public String getTag() {
    return tag;
  }

  public String getUrl() {
    return url;
  }


  public String getTarget() {
    return target;
  }

  public String getTmpSuffix() {
    return tmpSuffix;
  }

  public TaskListener getListener() {
    return listener;
  }

  public void setListener(TaskListener listener) {

    // Ignored while EXECUTING, so the listener cannot be swapped mid-download.
    if(state == Task.State.EXECUTING) {
      return;
    }

    this.listener = listener;
  }

  @Override
  public int hashCode() {
    // Identity is url plus target, the same pair that keys the task table, so two Tasks for one
    // pair are equal whatever their progress or state.
    return Objects.hash(this.url, this.target);
  }

  @Override
  public boolean equals(final Object obj) {

    if(this == obj) {
      return true;
    }

    if(!(obj instanceof Task)) {
      return false;
    }

    Task task = (Task)obj;


    return Objects.equals(this.url, task.url)
           && Objects.equals(this.target, task.target);
  }

  @Override
  public String toString() {
    return "Task{" +
           "url='" + url + '\'' +
           ", target='" + target + '\'' +
           ", current=" + current +
           ", total=" + total +
           ", state=" + state +
           '}';
  }


  /**
   * Each notify method checks listener before posting and again inside the runnable, since it may
   * be cleared in between.
   */
  public final void notifyProgress() {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null)
          listener.onProgress(current, total);
      });
    }
  }

  public final void notifyStart() {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null) {
          listener.onStart();
        }
      });
    }
  }

  public final void notifyPause() {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null) {
          listener.onPause();
        }
      });
    }
  }

  public final void notifySuccess() {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null) {
          listener.onSuccess();
        }
        // After success the listener is cleared, so no further calls reach it.
        listener = null;
      });
    }
  }

  public final void notifyFailure(final Throwable error) {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null) {
          listener.onFailure(error);
        }
      });
    }
  }

  public final void notifyCancel() {
    if(listener != null) {
      MainThreadRunner.post(() -> {
        if(listener != null) {
          listener.onCancel();
          listener = null;
        }
      });
    }
  }

  public final void updateRecord() {

    if(taskDbRef.get() != null) {

      // A full TaskRow is built from the current fields; Room matches it to the stored row by its
      // primary key.
      taskDbRef.get().taskDao()
               .update(new TaskRow(tag, url, target, tmpSuffix, current,
                   total, md5));
    }

  }

  public final void saveRecord() {
    if(taskDbRef.get() != null) {
      taskDbRef.get().taskDao()
               .insert(new TaskRow(tag, url, target, tmpSuffix, current,
                                   total, md5));
    }
  }

  public final void deleteRecord() {
    if(taskDbRef.get() != null) {
      taskDbRef.get().taskDao()
               .delete(new TaskRow(tag, url, target, tmpSuffix, current,
                                   total, md5));
    }

  }

  public final void startDownload() {
    // Reset so onProgress adds the right offset for this new request.
    rangeStart = current;
    download = httpRef.get()
                     .download(url)
                     .async(true)
                     .autoRename(autoRename)
                     .listener(progressListener);
    if(!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
      download.storage(target + tmpSuffix);
    }
    else {
      download.storage(target);
    }

    // A range is sent only when both counts are positive; total - 1 is the last byte index, so
    // current 400 and total 1000 ask for bytes 400 to 999.
    if(current > 0 && total > 0) {
      download.range(new Download.Range(current, total - 1));
    }
  }

  public final void deleteFiles() {
    // Both the temp path and the final path are removed.
    new File(target + tmpSuffix).delete();
    new File(target).delete();
  }

  public final void clearRefs() {
    httpRef.clear();
    taskDbRef.clear();
  }

  public final void detachDownload() {
    if(download != null) {
      // Unhooking progressListener keeps late callbacks from the old handle from changing this
      // task.
      download.listener(null);
      download = null;
    }
  }

  public interface State {
    /**
     * 准备
     */
    int READY     = 0;
    /**
     * 执行中
     */
    int EXECUTING = 1;
    /**
     * 暂停
     */
    int PAUSED    = 2;
    /**
     * 已取消
     */
    int CANCELED  = 3;
    /**
     * 完成
     */
    int FINISH    = 4;
    /**
     * 出现异常
     */
    int ERROR     = 5;
  }

  /**
   * Collects the task settings; build creates the Download, so url and target must be set before
   * it.
   */
  public static class Builder {
    /**
     * 任务标签
     */
    public String                      tag        = "";
    /**
     * 请求网络的url
     */
    public String                      url;
    /**
     * 下载文件保存路径
     */
    public String                      target;
    /**
     * 已下载的字节数
     */
    public long                        current;
    /**
     * 文件总字节数
     */
    public long                        total;
    /**
     * 临时文件后缀
     */
    public String                      tmpSuffix  = "";
    /**
     * 是否自动重命名
     */
    public boolean                     autoRename = false;
    /**
     * 任务监听
     */
    public TaskListener                listener;
    /**
     * 网络操作句柄
     */
    public Download                    download;
    public WeakReference<XHttp>        httpRef;
    public WeakReference<TaskDB>       taskDbRef;


    /**
     * Both the client and the database are required; the task later reaches them only through
     * these weak references.
     */
    public Builder(final XHttp http, final TaskDB taskDb) {

      if(http == null || taskDb == null) {
        throw new IllegalArgumentException("param all must none null");
      }

      this.httpRef = new WeakReference<>(http);
      this.taskDbRef = new WeakReference<>(taskDb);
    }


    /**
     * 设置url
     */
    public Builder url(final String url) {
      this.url = url;
      return this;
    }

    /**
     * 设置下载文件的保存路径
     */
    public Builder target(final String target) {
      this.target = target;
      return this;
    }


    /**
     * 设置已下载的字节数
     */
    public Builder current(final long current) {
      this.current = current;
      return this;
    }

    /**
     * 设置文件的总字节数
     */
    public Builder total(final long total) {
      this.total = total;
      return this;
    }

    /**
     * 设置临时后缀名称
     */
    public Builder tmpSuffix(final String tmpSuffix) {
      this.tmpSuffix = tmpSuffix;
      return this;
    }

    /**
     * 设置任务监听
     */
    public Builder listener(TaskListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * 设置任务标签
     */
    public Builder tag(final String tag) {
      this.tag = tag;
      return this;
    }

    /**
     * 设置是否自动重命名
     */
    public Builder autoRename(boolean v) {
      autoRename = v;
      return this;
    }

    /**
     * 构建任务
     */
    public Task build() {


      // Uses the XHttp passed to the constructor to create the request the Task constructor
      // attaches its listener to.
      download = httpRef
                     .get()
                     .download(url)
                     .async(true)
                     .autoRename(autoRename);

      // With a temp suffix and autoRename off, bytes are written to target + tmpSuffix and renamed
      // on finish; otherwise straight to target.
      if(!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
        download.storage(target + tmpSuffix);
      }
      else {
        download.storage(target);
      }

      // Resumes only when restored counts exist; with both zero the whole file is requested.
      if(current > 0 && total > 0) {
        download.range(new Download.Range(current, total - 1));
      }
      return new Task(this);
    }
  }
}
