/*
 * Runs a main file download and a video download as one task, adding up their sizes and progress
 * and driving both with one set of lifecycle calls. The constructor treats a FileTask that is
 * already complete as an existing file and leaves it alone. Every other subtask gets a
 * TaskListenerWrapper around one shared CompositeDownloadListener. Completion callbacks set
 * per-file flags, and checkAllCompleted reports success only once both are set. A failure pauses
 * the unfinished subtasks and reports an error. start, pause and cancel act only on subtasks whose
 * file did not already exist, then set a status code.
 */
package unnamed;

import android.content.Context;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.common.download.TaskListenerWrapper;

import java.io.File;

/**
 * @ClassName CompositeDownloadTask
 * @Description 复合下载任务，支持多个文件同时下载
 */
public class CompositeDownloadTask extends DownloadTask2 {
    private final FileTask mainTask;
    private final FileTask videoTask;
    private final CompositeDownloadListener listener;
    private boolean mainCompleted = false;
    private boolean videoCompleted = false;
    /**
     * The *FileExists flags are set only in the constructor and never change; the *Completed flags
     * start out equal to them and can later be set by the completion callbacks.
     */
    private boolean mainFileExists = false;
    String logTag = this.getClass().getSimpleName();

    private boolean videoFileExists = false;
    private String mainTempPath;
    private String videoTempPath;

    public CompositeDownloadTask(String name, long totalSize, FileTask mainTask, FileTask videoTask, String mainTempPath, String videoTempPath) {
        super(name, totalSize);
        this.mainTask = mainTask;
        this.videoTask = videoTask;
        this.mainTempPath = mainTempPath;
        this.videoTempPath = videoTempPath;
        this.listener = new CompositeDownloadListener(this, null);


        // Set up listeners for both tasks
        if (!mainTask.isCompleted()) {
            if (this.mainTask != null) {
                // Both subtasks report to the same listener; the wrapper gets true for main and
                // false for video.
                this.mainTask.getTask().setListener(new TaskListenerWrapper(this.listener, true));
            }

        } else {
            mainFileExists = true;
            mainCompleted = true;
        }

        if (!videoTask.isCompleted()) {
            if (this.videoTask != null) {
                this.videoTask.getTask().setListener(new TaskListenerWrapper(this.listener, false));
            }
        } else {
            videoFileExists = true;
            videoCompleted = true;
        }
    }

    /**
     * Completion order does not matter: whichever of the two callbacks comes second finds both
     * flags set and finishes the task.
     */
    void onMainTaskCompleted() {
        Logger.t("DX Ultra").d("Main task completed for: %s", name);
        mainCompleted = true;
        checkAllCompleted();
    }

    void onVideoTaskCompleted() {
        Logger.t("DX Ultra").d("Video task completed for: %s", name);
        videoCompleted = true;
        checkAllCompleted();
    }


    void onTaskFailed() {
        Logger.t("DX Ultra").e("Task failed for: %s", name);
        // If one task fails, consider the whole composite task as failed
        if (!mainFileExists && mainTask != null) {
            Logger.t("DX Ultra").i("Cancelling main task");
            mainTask.getTask().pause();
        }
        if (!videoFileExists && videoTask != null) {
            Logger.t("DX Ultra").i("Cancelling video task");
            videoTask.getTask().pause();
        }
        setStatus(5);

        if (listener != null && listener.delegate != null) {
            listener.delegate.onError(new Exception("Download failed: one of the files could not be downloaded"));
        }
    }

    private void checkAllCompleted() {
        if (mainCompleted && videoCompleted) {
            Logger.t("DX Ultra").d("All tasks completed for: %s", name);
            // Status 4 is the same value start sets when both files already exist.
            setStatus(4);

            // The delegate is whatever callback setListener handed to the shared listener; when
            // none has been set, completion is only logged and recorded in the status.
            if (listener != null && listener.delegate != null) {
                listener.delegate.onComplete();
            }
        }
    }

    @Override
    public void cancel(final boolean isReset) {
        Logger.t("DX Ultra").d("Cancelling composite download task: %s, clearRecord: %b", name, isReset);
        if (!mainFileExists && this.mainTask != null) {
            LazyLogger.log(() -> mainCancelMessage());
            mainTask.getTask().cancel(isReset);
        }
        if (!videoFileExists && this.videoTask != null) {
            LazyLogger.log(() -> videoCancelMessage());
            videoTask.getTask().cancel(isReset);
        }
        setStatus(3);
    }

    @Override
    public void deleteTempFiles() {
        // A null path is skipped, and a missing file is not an error; the result of the delete is
        // logged, not returned.
        if (this.mainTempPath != null) {
            File file = new File(this.mainTempPath);
            if (file.exists()) {
                boolean delete = file.delete();
                Logger.t("DX Ultra").d("Delete main temp file: %s, result: %b", this.mainTempPath, delete);
            }
        }
        if (this.videoTempPath != null) {
            File file = new File(this.videoTempPath);
            if (file.exists()) {
                boolean delete = file.delete();
                Logger.t("DX Ultra").d("Delete video temp file: %s, result: %b", this.videoTempPath, delete);
            }
        }
    }

    @Override
    public long getCurrentSize() {
        // Existing files add 0, to match getTotalSize. For example, if main already exists and
        // video has 50 of 200 bytes, current is 50 and total is 200.
        long mainSize = mainFileExists ? 0 : mainTask.getTask().getCurrent();
        long videoSize = videoFileExists ? 0 : videoTask.getTask().getCurrent();
        return mainSize + videoSize;
    }

    @Override
    public int getProgress() {
        long current = getCurrentSize();
        long total = getTotalSize();
        // When both files already exist the total is 0, so the guard returns 0 instead of
        // dividing. Otherwise the result is truncated: 50 of 200 gives 25, and 1 of 3 gives 33.
        return total == 0 ? 0 : (int) (current * 100.0F / total);
    }

    @Override
    public int getTaskCount() {
        // Counts only subtasks that hold an underlying task, so the result is 0, 1 or 2.
        return (mainTask.getTask() == null ? 0 : 1) + (videoTask.getTask() == null ? 0 : 1);
    }

    @Override
    public long getTotalSize() {
        long mainTotal = mainFileExists ? 0 : mainTask.getTotal();
        long videoTotal = videoFileExists ? 0 : videoTask.getTotal();
        return mainTotal + videoTotal;
    }


    @Override
    public void pause() {
        Logger.t("DX Ultra").d("Pausing composite download task: %s", name);
        if (!mainFileExists && this.mainTask != null) {
            LazyLogger.log(() -> mainPauseMessage());
            mainTask.getTask().pause();
        }
        if (!videoFileExists && this.videoTask != null) {
            LazyLogger.log(() -> videoPauseMessage());
            videoTask.getTask().pause();
        }
        setStatus(2);
    }


    @Override
    public void bindContext(Context context) {
        if (this.listener != null) {
            this.listener.setContext(context);
        }
    }

    @Override
    public void setListener(DownloadCallback callback) {
        if (this.listener != null) {
            this.listener.setCallback(callback);
        }
    }

    @Override
    public boolean start() {

        LazyLogger.log(() -> fileExistsMessage());
        // The completed flags were already set in the constructor, so checkAllCompleted fires
        // onComplete right away.
        if (mainFileExists && videoFileExists) {
            checkAllCompleted();
            setStatus(4);
            return true;
        }
        boolean mainStarted = false;
        // Main is started first; if it refuses, the method returns false before video is touched,
        // so nothing needs undoing.
        if (!mainFileExists && !mainCompleted && this.mainTask != null) {
            mainStarted = mainTask.getTask().start();
            Logger.e("mainTask.getTask().start()：" + mainStarted);
            if (!mainStarted) {
                return false;
            }
            LazyLogger.log(() -> mainStartedMessage());
        }

        if (!videoFileExists && !videoCompleted && this.videoTask != null) {
            boolean videoStarted = videoTask.getTask().start();
            Logger.e("videoTask.start()：" + videoStarted);
            // A successful video start is enough to report the whole task as started, since main
            // either started just above or needed no start.
            if (videoStarted) {
                setStatus(1);
                Logger.t("DX Ultra").i("Composite task started successfully");
                return true;
            }
            LazyLogger.log(() -> videoStartedMessage());
        } else if (videoFileExists) {
            setStatus(1);
            return true;
        }

        Logger.t("DX Ultra").e("Failed to start composite task, main: %b", mainStarted);
        // If video neither started nor already existed, a main download that did start is paused
        // so it is not left running alone.
        if (mainStarted) {
            mainTask.getTask().pause();
        }

        return false;
    }


    private String mainCancelMessage() {
        return logTag + ": mainTask.cancel()";
    }

    private String videoCancelMessage() {
        return logTag + ": videoTask.cancel()";
    }

    private String mainPauseMessage() {
        return logTag + ": mainTask.getTask().pause()";
    }

    private String videoPauseMessage() {
        return logTag + ": videoTask.pause()";
    }


    private String fileExistsMessage() {
        return logTag + ": isMainFileExist:" + mainFileExists + ",isVideoFileExist:" + videoFileExists;
    }


    private String mainStartedMessage() {
        return logTag + ": mainTask.getTask().start():mainStarted";
    }

    private String videoStartedMessage() {
        return logTag + ": videoTask.start():videoStarted";
    }


    public String getMainTempPath() {
        return mainTempPath;
    }

    public String getVideoTempPath() {
        return videoTempPath;
    }

    /**
     * Folder the photo is downloaded to.
     */
    public String getDirPath() {
        // The parent folder of the main temp path; the main temp path has to be set before this is
        // called.
        return new File(mainTempPath).getParent();
    }

    public String getFileName() {
        return name;
    }

}
