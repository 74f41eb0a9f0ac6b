package unnamed;

import android.app.Activity;
import android.content.Context;

import com.pelveren.lercenker.common.entity.FileDetail;

import java.io.File;
import java.util.List;

/**
 * Module: FileManager 契约
 */
public interface FileContracts {

    /** View 层接口 */
    interface View {
        void showFiles(int fileType, List<FileDetail> files);

        boolean isSelectMode();

        FileDetail getSelectedFile();

        boolean hasSelection();

        void shareFile(Context activity, FileDetail file);

        void openFile(Activity activity, String path);

        void bindActivity(Activity activity);
    }

    /** Presenter 层接口 */
    interface Presenter {
        void filter(String keyword);

        /**
         * Reports the current selection count and whether select mode is on.
         */
        void onSelectionChanged(int selCount, boolean isSelectMode);

        void selectAll();

        void clearSelection();

        /**
         * Despite the name filePath, this takes the whole FileDetail, as deleteFile does.
         */
        void moveFile(FileDetail filePath, File destDir);

        void deleteFile(FileDetail filePath);
    }
}
