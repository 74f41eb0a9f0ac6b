/*
 * Groups the interfaces for a file-list screen. View receives list data, per-item updates, file
 * messages, and refresh, load-more and selection-mode state. Presenter loads files for an integer
 * category, and Listener reports how many items are selected.
 */
package unnamed;

import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileMessage;

import java.util.List;

public interface FileListContract {

    interface View {
        void onShown();

        void sendSelectModeMessage(boolean selecting);

        int getSelectedCount();

        void setLoadMoreEnabled(boolean enable);

        void onItemUpdated(FileBusinessEntity entity);

        void setKeepScreenOn(boolean keep);

        void showLoadMoreError();

        void onLoadFinished();

        void showLoadMoreNone();

        void showRefreshError();

        void setFileList(List<FileBusinessEntity> list);

        void onFileMessage(FileMessage message);

        void onFileListRefreshed(List<FileBusinessEntity> list);

        void onRefresh();
    }

    interface Presenter {
        void loadFiles(int category);
    }

    interface Listener{
        /**
         * Receives the current number of selected items, the same figure View reports through
         * getSelectedCount.
         */
        void onSelected(int selectedCount);
    }
}
