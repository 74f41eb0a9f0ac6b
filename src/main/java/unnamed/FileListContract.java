package unnamed;

import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.entity.FileMessage;

import java.util.List;

/**
 * Groups the view and listener interfaces used by the file list.
 */
public interface FileListContract {

    interface View {
        void showLoading();
        void hideLoading();
        void showFiles(List<FileBusinessEntity> list);
        void appendFiles(List<FileBusinessEntity> list);
        void showEmpty();
        void showMessage(FileMessage message);
        void dismissDialog();
        void showDetail(FileBusinessEntity item);
        void setEditMode(boolean enabled);
        int getSelectedCount();
        void setRefreshing(boolean refreshing);
        void onRefresh();

    }

    interface Listener{
        /**
         * Receives the number of currently selected items.
         */
        void onSelected(int selectedCount);
    }
}
