package unnamed;

import android.content.Context;

import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of the live preview (PreviewActivity and PreviewPresenter). The view must also be a
 * Context: the presenter decorates the camera menus with it.
 */
public interface PreviewContract {

    interface View {
        /**
         * Asks for the location permissions the map needs.
         */
        void requestPermissions();

        /**
         * A timed capture started (true) or ended (false).
         */
        void onCaptureStateChanged(boolean capturing);

        void setResolutionText(String resolution);

        void setMenus(List<LinkMenu> menus);

        /**
         * Battery state 0 to 6; 6 is charging.
         */
        void setDeviceState(int state);

        /**
         * The live stream URL of the current work mode; null when the camera gave none.
         */
        void setVideoPath(String videoPath);

        boolean isVideoPrepared();

        /**
         * The camera menus are loaded; the work-mode list is rebuilt.
         */
        void loadWorkModes(List<LinkMenu> menus);

        /**
         * Shows the PiP style key when the camera has that menu (1014).
         */
        void setPipVisible(boolean visible);

        void setLivePhotoState(boolean supportLivePhoto, boolean liveOn);

        void showLivePhotoResult(boolean success, boolean liveOn);

        void updateMapState(int state);

        /**
         * Storage state: 0 ok, 1 none, 2 full, 5 to 8 error.
         */
        void setStorageState(int state);

        /**
         * A recording stopped or a photo was taken; the held live-view frame is let go.
         */
        void setRecordingStopped();

        void showTip(int resId);

        /**
         * Brackets a camera request: true when it starts, false when it ends.
         */
        void showLoading(boolean keepAlive);

        /**
         * The video resolution and frame-rate menu text, "W*H...".
         */
        void updateResolution(String resolution);

        void setRecording(boolean recording, boolean userAction);

        void updateTimeLapseVisibility();

        /**
         * Takes the current live-view frame; false when nothing is playing.
         */
        boolean captureSnapshot();

        /**
         * A camera error code with the message to show for it.
         */
        void showErrorTip(int retCode, int errResId);

        void setAudioState(AudioState mode);

        void setWorkMode(WorkMode workMode);

        void reloadMenu();

        void onRecordTimeChanged(int currentRecordTime);
    }

    interface Presenter {
        void attachContext(Context context);

        /**
         * Takes a snapshot while the camera records.
         */
        void captureWhileRecording();

        void setWorkMode(WorkMode mode);

        void toggleAudio();

        void togglePipStyle();

        Observable<LinkResult<List<LinkMenu>>> fetchMenus(boolean immediate, boolean waiting);
    }
}
