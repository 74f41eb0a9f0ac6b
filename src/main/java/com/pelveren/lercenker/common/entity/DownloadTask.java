/*
 * Wraps a corebase download Task as the app's DownloadTask2, keyed by the task's tag and a numeric
 * id. Start, pause and cancel go to the wrapped Task and are then mirrored into the inherited
 * state. TaskListenerAdapter turns the Task's callbacks into state changes plus DownloadCallback
 * calls. Size and progress are read live from the Task, and equality rests on it alone.
 */
package com.pelveren.lercenker.common.entity;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.TaskListener;

import java.io.File;
import java.util.Objects;

import unnamed.DownloadCallback;
import unnamed.DownloadTask2;

public class DownloadTask extends DownloadTask2 {

    private Task mTask;

    /**
     * Writes each event into the owning DownloadTask before telling the callback, so a listener
     * that reads the task sees the new state: 1 on start, 2 on pause, 3 on cancel, 4 on success
     * and 5 on failure.
     */
    private static class TaskListenerAdapter implements TaskListener {

        private DownloadCallback baseListener;

        private DownloadTask downloadTask;

        public TaskListenerAdapter(DownloadCallback baseListener, DownloadTask downloadTask) {
            this.baseListener = baseListener;
            this.downloadTask = downloadTask;
        }

        @Override
        public void onStart() {
            downloadTask.setState(1);
            if (baseListener != null) {
                baseListener.onStart();
            }
        }

        @Override
        public void onTargetExist(String path) {

        }

        @Override
        public void onProgress(long current, long total) {
            // Stores the size on the wrapper, although getCurrentSize reads it from the Task
            // instead.
            downloadTask.setCurrentSize(current);
            if (baseListener != null) {
                baseListener.onProgress(current, total);
            }
        }

        @Override
        public void onPause() {
            downloadTask.setState(2);
            if (baseListener != null) {
                baseListener.onPause();
            }
        }

        @Override
        public void onCancel() {
            downloadTask.setState(3);
            if (baseListener != null) {
                baseListener.onCancel();
            }
        }

        @Override
        public void onSuccess() {
            downloadTask.setState(4);
            if (baseListener != null) {
                baseListener.onComplete();
            }
        }

        @Override
        public void onFailure(Throwable e) {
            downloadTask.setState(5);
            if (baseListener != null) {
                baseListener.onError(e);
            }
        }
    }

    public DownloadTask(Task Task, String keyId) {
        // keyId must be a decimal long string; otherwise Long.parseLong throws
        // NumberFormatException before mTask is set.
        super(Task.getTag(), Long.parseLong(keyId));
        this.mTask = Task;
        // Copies the Task's present state, so a wrapper over a Task that is already running or
        // paused starts in that state.
        state = Task.getState();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTask that = (DownloadTask) o;
        return mTask.equals(that.mTask);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTask);
    }

    @Override
    public long getCurrentSize() {
        return mTask.getCurrent();
    }

    @Override
    public int getProgress() {
        // A total of zero gives 0 instead of dividing by zero.
        if (mTask.getTotal() == 0) {
            return 0;
        }
        // Gives a truncated integer percent: current 512 of total 2048 gives 512 * 100 / 2048 =
        // 25.
        return (int) (mTask.getCurrent() * 100f / mTask.getTotal());
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void cancel(boolean deleteTarget) {
        mTask.cancel(deleteTarget);
        setState(3);
    }

    @Override
    public void pause() {
        mTask.pause();
        setState(2);
    }

    @Override
    public boolean start() {
        // The state moves to 1 only when the Task reports that it started.
        boolean resumed = mTask.start();
        if (resumed) {
            setState(1);
        }
        return resumed;
    }

    @Override
    public void deleteTarget() {
        // Removes the Task's target file directly and logs the outcome; a file that does not exist
        // is skipped without a log.
        File file = new File(mTask.getTarget());
        if (file.exists()) {
            boolean delete = file.delete();
            Logger.t("DX Ultra").log("Delete video temp file: %s, result: %b",
                    file.getAbsolutePath(), delete);
        }
    }

    @Override
    public void setListener(DownloadCallback baseListener) {
        // A null callback leaves the Task's existing listener in place instead of clearing it.
        if (baseListener != null) {
            mTask.setListener(new TaskListenerAdapter(baseListener, this));
        }
    }

    public Task getTask() {
        return mTask;
    }

    public void setTask(Task Task) {
        this.mTask = Task;
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "Task=" + mTask.toString() +
                '}';
    }
}
