/*
 * Receives one progress stream for a download made of several sub-tasks and forwards it to an
 * optional delegate callback. Overall progress and totals are read from the composite task rather
 * than from the arguments passed in. When the main sub-task finishes, onMainTaskComplete strips
 * the "_tmp_" marker from the main file's path, renames the file on disk, has it scanned if the
 * rename succeeds, and then reports completion to the composite task. The video and failure hooks
 * only notify the composite task. The delegate may be set through the public field or setCallback.
 */
package unnamed;

import android.content.Context;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

/**
 * Composite download task callback, used to handle downloads composed of multiple sub-tasks
 */
public class CompositeDownloadListener extends DownloadCallback {

    /**
     * Supplies the temporary file paths used for renaming and the current and total sizes reported
     * in onProgress.
     */
    private CompositeDownloadTask compositeTask;
    /**
     * May be null; every forwarding method checks it, so events that arrive before setCallback are
     * logged where applicable and otherwise dropped.
     */
    public DownloadCallback delegate;

    public CompositeDownloadListener(CompositeDownloadTask task, Context context) {
        super(context);
        this.compositeTask = task;
    }

    /**
     * 重命名主文件（移除临时文件标识）
     */
    private void renameMainFile() {
        // A null path, a missing file, or a path without "_tmp_" each log an error and return
        // without touching the disk, so the caller in onMainTaskComplete still goes on to notify
        // the composite task.
        String mainFilePath = compositeTask.getMainTempPath();
        if (mainFilePath == null) {
            Logger.t("DX Ultra").e("Main file path is null, cannot rename");
            return;
        }

        File tempFile = new File(mainFilePath);
        if (!tempFile.exists()) {
            Logger.t("DX Ultra").e("Main temp file not exist: " + mainFilePath);
            return;
        }

        // 获取源文件路径
        String sourcePath = tempFile.getAbsolutePath();

        // 查找临时文件标识 _tmp_ 的位置
        int tmpIndex = sourcePath.indexOf("_tmp_");
        if (tmpIndex == -1) {
            // 如果找不到 _tmp_，跳过
            Logger.t("DX Ultra").e("Cannot find temp suffix in file path: " + sourcePath);
            return;
        }

        int suffixStart = tmpIndex;  // _tmp_ 开始的位置
        // Five is the length of "_tmp_", so the substring below is always that literal marker.
        int fixedSuffixLength = 5; // "_tmp_" 的长度

        // 要移除的临时标识 _tmp_
        String suffixToRemove = sourcePath.substring(suffixStart, suffixStart + fixedSuffixLength);

        // 构建目标文件路径：移除 _tmp_ 标识
        String targetPath = sourcePath.replace(suffixToRemove, "");
        // String.replace removes every occurrence of the marker in the absolute path, not only the
        // one found by indexOf; for example "/d/a_tmp_b.jpg" becomes "/d/ab.jpg".
        File targetFile = new File(targetPath);

        // 重命名文件
        boolean renameSuccess = tempFile.renameTo(targetFile);
        Logger.t("DX Ultra").d("Rename main file: %s, new path: %s, result: %b", sourcePath, targetPath, renameSuccess);
        // The file is scanned only after a successful rename, so no scan is made for a path that
        // does not exist.
        if (renameSuccess) {
            // 重命名成功后扫描新文件
            FileUtils.scanFile(context, targetFile);
        }

    }

    /**
     * 重命名视频文件（移除临时文件标识）
     */
    private void renameVideoFile() {
        // Same steps as renameMainFile, applied to the composite task's video temp path.
        String videoFilePath = compositeTask.getVideoTempPath();
        if (videoFilePath == null) {
            Logger.t("DX Ultra").e("Video file path is null, cannot rename");
            return;
        }

        File tempFile = new File(videoFilePath);
        if (!tempFile.exists()) {
            Logger.t("DX Ultra").e("Video temp file not exist: " + videoFilePath);
            return;
        }

        // 获取源文件路径
        String sourcePath = tempFile.getAbsolutePath();

        // 查找临时文件标识 _tmp_ 的位置
        int tmpIndex = sourcePath.indexOf("_tmp_");
        if (tmpIndex == -1) {
            // 如果找不到 _tmp_，跳过
            Logger.t("DX Ultra").e("Cannot find temp suffix in file path: " + sourcePath);
            return;
        }

        int suffixStart = tmpIndex;  // _tmp_ 开始的位置
        int fixedSuffixLength = 5; // "_tmp_" 的长度

        // 要移除的临时标识 _tmp_
        String suffixToRemove = sourcePath.substring(suffixStart, suffixStart + fixedSuffixLength);

        // 构建目标文件路径：移除 _tmp_ 标识
        String targetPath = sourcePath.replace(suffixToRemove, "");
        File targetFile = new File(targetPath);

        // 重命名文件
        boolean renameSuccess = tempFile.renameTo(targetFile);
        Logger.t("DX Ultra").d("Rename video file: %s, new path: %s, result: %b", sourcePath, targetPath, renameSuccess);
        if (renameSuccess) {
            // 重命名成功后扫描新文件
            FileUtils.scanFile(context, targetFile);
        }

    }

    @Override
    public void onStart() {
        if (this.delegate != null) {
            this.delegate.onStart();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.t("DX Ultra").e("Composite task download failed: " + e.getMessage());
        if (this.delegate != null) {
            this.delegate.onError(e);
        }
    }

    @Override
    public void onPause() {
        if (this.delegate != null) {
            this.delegate.onPause();
        }
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        if (this.delegate != null) {
            // The per-sub-task byte counts passed in are ignored; the delegate always sees the
            // composite task's combined current and total sizes.
            this.delegate.onProgress(compositeTask.getCurrentSize(), compositeTask.getTotalSize());
        }
    }

    @Override
    public void onCancel() {
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

    @Override
    public void onResume() {
        if (this.delegate != null) {
            this.delegate.onResume();
        }
    }

    @Override
    public void onComplete() {
        Logger.t("DX Ultra").i("Composite task download success");
        if (this.delegate != null) {
            this.delegate.onComplete();
        }
    }

    public void onMainTaskComplete() {
        Logger.t("DX Ultra").i("Main task download success");
        // The rename runs before the composite task is told, so the file already carries its final
        // name when the composite task acts on the completion.
        renameMainFile();
        compositeTask.onMainTaskCompleted();
    }

    public void onDownloadFailed() {
        Logger.t("DX Ultra").e("Download task failed");
        compositeTask.onTaskFailed();
    }

    public void onVideoTaskComplete() {
        Logger.t("DX Ultra").i("Video task download success");
        compositeTask.onVideoTaskCompleted();
    }

    /**
     * Set specific callback for composite task
     *
     * @param callback callback
     */
    public void setCallback(DownloadCallback callback) {
        this.delegate = callback;
    }
}
