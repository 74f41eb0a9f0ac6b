/*
 * Groups the callback contracts of the device file screen. View receives state and messages,
 * Presenter handles mode selection, copy preparation and file actions, OnFileActionListener
 * reports actions on selected files, and OnTransferListener reports transfer progress, flags and
 * results. The nested interfaces hold no logic, so every behaviour lives in their implementations.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.pelveren.lercenker.common.entity.CopyFileInfo;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileMessage;

import java.util.List;

public interface FileListeners {

    /**
     * The album container screen (device files: tabs, storage, download and copy lists).
     */
    interface View {
        void onFileMessage(FileMessage message);

        void setTaskCount(int taskCount);

        /**
         * Takes the same DownloadTask2 list type that OnTransferListener.onDownloadTasks delivers.
         */
        void showDownloadTasks(List<DownloadTask2> tasks);

        void showCopyDialog(List<CopyFileInfo> files);

        void onReset();

        void setupTabs(List<Integer> tabs);

        void onTabsChanged();

        void onLoadingChanged(boolean isLoading);

        void onEditEnabledChanged(boolean enabled);

        /**
         * Takes a boxed Boolean, so null is a legal argument alongside true and false, as with
         * onResultFlag.
         */
        void onSelectAllChanged(Boolean selectAll);

        void showTip(int resId);

        void setSessionActive(boolean shouldBeActive);

        void showStorageError(int errorCode);

        /** The camera has both eMMC and TF: the storage picker is offered. */
        void showMultipleStorage(boolean multiple);

        void setExternalStorageVisible(boolean visible);

        /** The storage (0 eMMC, 1 TF) the camera lists files from. */
        void updateStorageSelection(int storage);

        /** The camera switched storage: the tabs load its files. */
        void onDiskChanged();
    }

    /**
     * The same screen under the name its fragment implements.
     */
    interface ContainerView extends View {
    }

    interface Presenter {
        void onDeviceModeSelected(int mode);

        /**
         * Takes a Context, unlike performFileAction, which needs an Activity.
         */
        void addCopyData(Context context, List<FileBusinessEntity> files);

        void prepareFileItems(List<FileBusinessEntity> list);

        void performFileAction(Activity context, int action, int mode, List<FileBusinessEntity> selected);
    }

    public interface OnFileActionListener {
        void onOpen(Activity activity, int requestId, int endId, List<FileBusinessEntity> result);

        void onCopy(Context context, List<FileBusinessEntity> result);


        void onItemSelected(int count);

        void onDelete(List<FileBusinessEntity> result);
    }

    public interface OnTransferListener {
        void onMessage(FileMessage fileMessage);

        void onProgress(int progress);

        void onFinishedFlag(boolean ok);

        void onResultFlag(Boolean ok);

        void onCancelledFlag(boolean ok);

        void onVisibleFlag(boolean flag);

        void onPercent(int percent);

        void onReset();

        void onStart();

        void onRetry(int retryCount);

        void onDownloadTasks(List<DownloadTask2> tasks);

        void onCopyInfo(List<CopyFileInfo> mCopyInfos);

        void onIndexes(List<Integer> list);
    }
}
