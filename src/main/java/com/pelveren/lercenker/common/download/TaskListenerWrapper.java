/*
 * Forwards one download task's callbacks to a shared CompositeDownloadListener, so several tasks
 * can report to a single listener. A success becomes either a main-task or a video-task
 * completion, picked by a flag fixed at construction. Start and target-exists callbacks are
 * dropped, and progress is passed through unchanged.
 */
package com.pelveren.lercenker.common.download;

import com.pelveren.android.corebase.download.TaskListener;

import unnamed.CompositeDownloadListener;

public class TaskListenerWrapper implements TaskListener {

    private CompositeDownloadListener compositeListener;

    /**
     * True turns onSuccess into onMainTaskComplete; false turns it into onVideoTaskComplete.
     */
    private boolean isMainTask;

    public TaskListenerWrapper(CompositeDownloadListener compositeListener, boolean isMainTask) {
        this.compositeListener = compositeListener;
        this.isMainTask = isMainTask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTargetExist(String path) {
    }

    @Override
    public void onProgress(long current, long total) {
        if (compositeListener != null) {
            compositeListener.onProgress(current, total);
        }
    }

    @Override
    public void onPause() {
        // Pause and cancel reach the composite with no sign of which wrapped task raised them.
        compositeListener.onPause();
    }

    @Override
    public void onCancel() {
        compositeListener.onCancel();
    }

    @Override
    public void onSuccess() {
        if (isMainTask) {
            compositeListener.onMainTaskComplete();
        } else {
            compositeListener.onVideoTaskComplete();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // The composite's onDownloadFailed takes no argument, so the throwable is only printed here.
        e.printStackTrace();
        compositeListener.onDownloadFailed();
    }


}
