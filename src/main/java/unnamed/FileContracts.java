/*
 * Declares the two sides of a file-viewing screen. The Presenter is handed a FileDetail list and a
 * starting position, moves forward or back through it, and opens, shares or loads the original of
 * the current entry. The View receives the outcomes: per-position delete state, loading and error
 * display, a video path, the original file, or the details.
 */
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
        void setDeleteState(int position, boolean success);

        void hideLoading();

        void showLoadError();

        void showVideoPath(String path);

        void showOriginal(FileDetail fileDetail, File file);

        void showDetail(FileDetail fileDetail);
    }

    /** Presenter 层接口 */
    interface Presenter {
        void openCurrent(Activity activity);

        void setFileList(int position, List<FileDetail> fileList);

        void shareCurrent(Activity activity, String shareType);

        void loadOriginal(Context context, FileDetail fileDetail);

        boolean moveNext();

        FileDetail currentFile();

        boolean movePrevious();
    }
}
