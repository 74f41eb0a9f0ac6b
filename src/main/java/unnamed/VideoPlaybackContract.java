package unnamed;

import android.app.Activity;

import com.pelveren.lercenker.common.entity.FileDetail;

/**
 * Contract of the video player (VideoPlaybackActivity and VideoPlaybackPresenter).
 */
public interface VideoPlaybackContract {

    interface View {
        void showToast(int stringId);

        /**
         * Receives whether the camera delete succeeded.
         */
        void setDeleteResult(boolean isSuccess);
    }

    interface Presenter {
        /**
         * Deletes the file at this path on the camera.
         */
        void deleteFile(String filePath);

        /**
         * Despite its name, deletes the local copy of the file.
         */
        void openFile(Activity activity, FileDetail fileDetail);
    }
}
