/*
 * Plays one video described by a FileDetail from the launching intent, and lets the user download,
 * share or delete it before a result goes back to the caller. onCreate wires the title bar, bottom
 * bar and media controller, reads the intent, then sets the player's listeners and source. Once
 * the player reports prepared, the view is sized to the video's aspect ratio and playback starts
 * unless the app is in the background or a download is running. The flags wasPlaying,
 * isDownloading and isHidden are shared by the lifecycle, download and orientation handlers to
 * decide when playback may resume.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.share.XShare;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.dialog.ConfirmDialogFragment;
import com.pelveren.lercenker.common.entity.DownloadTask;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.lercenker.common.util.DownloadTaskUtil;
import com.pelveren.lercenker.common.view.MediaController;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.component.videoplayback.VideoPlaybackMainKeyComponent;
import com.pelveren.lercenker.component.videoplayback.VideoPlaybackTitleComponent;
import com.pelveren.lercenker.main.presenter.VideoPlaybackPresenter;
import com.pelveren.open.android.sr.Creator;
import com.pelveren.open.android.sr.Trim;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AppStorage;
import unnamed.DensityUtil;
import unnamed.DownloadDialog;
import unnamed.DownloadTask2;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.RxSchedulers;
import unnamed.SafeClickListener;
import unnamed.SessionManager;
import unnamed.VideoPlaybackContract;

public class VideoPlaybackActivity extends BaseConnectableActivity<VideoPlaybackContract.View, VideoPlaybackPresenter>
        implements VideoPlaybackContract.View {
    private RelativeLayout videoContainer = null;
    private VideoPlaybackTitleComponent titleComponent = null;
    private VideoView videoView = null;
    private VideoPlaybackMainKeyComponent mainKeyComponent = null;
    private MediaController mediaController = null;
    private FileDetail fileDetail = null;
    private DownloadDialog downloadDialog = null;
    private ConfirmDialogFragment deleteDialog = null;
    /**
     * True while the app is in the background, set by onAppStateChanged; it keeps a prepare or a
     * finished download from starting playback.
     */
    private boolean isHidden = false;
    /* view events */
    private final SafeClickListener backClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(final View v) {
            // The title bar's back finishes with deleted false and hands back the position the
            // page was opened with.
            VideoPlaybackActivity.this.finishWithResult(false, startPosition);
        }
    };
    private final SafeClickListener editClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(final View v) {

        }
    };
    /**
     * Becomes true once a download ends with a false flag, and is returned to the caller as
     * download_event.
     */
    private boolean downloadEvent = false;
    /**
     * Position captured before a reload; onVideoPrepared seeks to it and resets it to 0, so 0
     * means start from the beginning.
     */
    private long savedPosition = 0;
    /**
     * Counts buffering starts for online-only files and spaces out the slow network toast.
     */
    private int slowNetworkCount = 0;
    /**
     * The current_position extra, returned unchanged in every result; this page never updates it.
     */
    private int startPosition;
    /**
     * Whether the video was playing when this page last paused it; onResume and onDownloadFinished
     * restart playback only when it is true.
     */
    private boolean wasPlaying = false;
    /**
     * True from the moment the download dialog is shown until its callback runs; meanwhile it
     * keeps onResume and onVideoPrepared from starting playback.
     */
    private boolean isDownloading = false;
    private final SafeClickListener downloadClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(final View v) {
            // Permission is requested and the video paused before the dialog opens; the dialog and
            // its callback are created once and reused.
            FileUtils.requestStoragePermission(VideoPlaybackActivity.this);
            wasPlaying = videoView.isPlaying();
            videoView.pause();
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog(VideoPlaybackActivity.this);
                downloadDialog.setListener(downloadCallback);
            }
            List<DownloadTask2> tasks = new ArrayList<>();
            String name = fileDetail.getName();
            String url = fileDetail.getUrl();
            String size = fileDetail.getSize();
            // The target keeps the source file name with every dot replaced by "_tmp_.", e.g.
            // clip.mp4 becomes clip_tmp_.mp4, inside a fixed video folder under the app's root
            // directory.
            String path = AppStorage.rootDir + File.separator + "DX Ultra_Video" + File.separator + new File(fileDetail.getPath()).getName().replace(".", "_tmp_.");
            DownloadTask task = DownloadTaskUtil.createDownloadTask(name, url, size, path, null);
            // With no task the dialog is not shown and the video stays paused; isDownloading stays
            // false, so onResume can restart playback.
            if (task == null)
                return;
            tasks.add(task);
            downloadDialog.setTasks(tasks);
            isDownloading = true;
            downloadDialog.show();
        }
    };
    private final SafeClickListener shareClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(final View v) {
            prepareAndShare();
        }
    };
    private final SafeClickListener deleteClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(final View v) {
            showDeleteConfirm(fileDetail);
        }
    };
    /**
     * Which layout is applied now; the orientation handlers check it so that repeated callbacks
     * for the same orientation do nothing.
     */
    private boolean portraitLayout = true;
    /**
     * Set on prepare and cleared on error; resizeVideoView uses the video's ratio only while it is
     * true.
     */
    private boolean isPrepared = false;
    private volatile boolean isVerticalVideo = false;
    /**
     * The dialog's boolean is passed straight through, and onDownloadFinished treats false as a
     * finished download.
     */
    private final DownloadDialog.Listener downloadCallback =
            (hasError) ->
                    onDownloadFinished(hasError);

    /**
     * Files whose name needs trimming are shared as a trimmed copy in the output folder. An
     * existing copy is shared at once; otherwise the trim runs on an io thread and the copy is
     * shared on the main thread when it is done. Other files are shared as they are.
     */
    private void prepareAndShare() {
        if (FileUtils.needsTrim(fileDetail.getName())) {
            String newFileName = FileUtils.toTrimmedName(fileDetail.getName());
            String newFilePath = AppStorage.outputDir + File.separator + newFileName;
            if (FileUtils.findTrimmedFile(newFileName) == null) {
                // The wake lock taken here is released in both onTrimSuccess and onTrimError, so a
                // trim that reports either outcome gives it back.
                SessionManager.getInstance()
                              .acquireWakeLock();
                Trim trim = Creator.createTrim();
                trim.setInputOutput(fileDetail.getPath(), newFilePath);
                Disposable disposable = Observable
                        .create(emitter ->
                                convertTrim(trim, emitter))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(s -> onTrimSuccess(newFilePath, s), throwable -> onTrimError(throwable));
                // The subscription is handed to the presenter through addDisposable rather than
                // kept by this method.
                mPresenter.addDisposable(disposable);
            } else {
                shareFile(newFilePath);
            }
        } else {
            shareFile(fileDetail.getPath());
        }
    }

    /* actions */

    private void reloadVideo() {
        // The position is saved before the source is reset so that onVideoPrepared can seek back
        // to it after the new prepare.
        savedPosition = videoView.getCurrentPosition();
        videoView.setVideoPath(fileDetail.getUrl());
    }

    /**
     * Sizes the video view inside its RelativeLayout parent. In portrait a wide video fills the
     * width with height = width / ratio: 1920x1080 on a 1080-pixel-wide screen gives ratio 1.78
     * and height 607. A tall video is fitted into the area from getAvailableVideoSize. In
     * landscape the view fills the height with width = height x ratio. Before prepare, or when the
     * computed size comes out as 0, it falls back to 210dp high in portrait or full width in
     * landscape.
     */
    private void resizeVideoView(boolean portrait) {
        float ratio = 0.0f;
        RelativeLayout.LayoutParams lp;
        if (videoView != null) {
            if (isPrepared) {
                ratio = videoView.getVideoWidth() * 1.0f / videoView.getVideoHeight();
            }
            lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }


        Logger.e("resizeVideoView:" + portrait);

        if (portrait) {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (videoView != null && isPrepared) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int sW = dm.widthPixels;

                if (ratio >= 1.0f) {
                    int sH = (int) (sW / ratio);
                    Logger.e("resizeVideoView_height:" + sH);
                    if (sH > 0) {
                        lp.height = sH;
                    } else {
                        lp.height = DensityUtil.dpToPx(this, 210.0f);
                    }
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    int[] availableSize = getAvailableVideoSize();
                    int dispWidth = availableSize[0];
                    int dispHeight = availableSize[1];
                    // Fit test for tall videos: ratio 0.5625 (1080x1920) in a 1080x2220 area,
                    // where 1080/2220 is about 0.486, is wider than the area, so width becomes
                    // 1080 and height 1080 / 0.5625 = 1920; a narrower video takes the full height
                    // instead.
                    if (ratio >= dispWidth * 1.0f / dispHeight) {
                        lp.width = (int) (1.0f * dispWidth);
                        lp.height = (int) (1.0f * dispWidth / ratio);
                    } else {
                        lp.width = (int) (1.0f * ratio * dispHeight);
                        lp.height = (int) (1.0f * dispHeight);
                    }
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            } else {
                lp.height = DensityUtil.dpToPx(this, 210.0f);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        } else {
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int sH = dm.heightPixels;

            if (videoView != null && isPrepared) {
                if ((int) (sH * ratio) > 0) {

                    lp.width = (int) (sH * ratio);
                } else {
                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            } else {
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }

            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // When the view is null, the params are built but never applied.
        if (videoView != null) {
            videoView.setLayoutParams(lp);
        }
    }

    private void shareFile(String filePath) {
        // Shares through XShare with a fixed FileProvider authority and the current file's name,
        // whichever path is passed in.
        XShare.share(this, filePath, "com.bj.dxultra.fileprovider", fileDetail.getName());
    }

    private void showDeleteConfirm(final FileDetail detail) {
        // The dialog is built once and reused; confirming it goes through onDeleteConfirmed to
        // requestDelete.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialogFragment();
            deleteDialog.setConfirmListener(ignore -> onDeleteConfirmed(ignore));
        }
        deleteDialog.show(getSupportFragmentManager(), "FILE_DELETE");
    }

    /**
     * Always reports RESULT_OK; the caller tells the outcomes apart by the download_event,
     * delete_event and position extras.
     */
    private void finishWithResult(final boolean deleted, final int position) {
        Intent data = new Intent();
        data.putExtra("download_event", downloadEvent);
        data.putExtra("delete_event", deleted);
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns {screen width, screen height minus the navigation bar when one is reported, minus a
     * fixed 40dp}; e.g. 1080x2340 at density 3 with a 126-pixel bar gives 1080x(2340 - 126 - 120)
     * = 1080x2094.
     */
    private int[] getAvailableVideoSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sW = dm.widthPixels;
        int sH = dm.heightPixels;
        int mainKeyHeight = DensityUtil.dpToPx(this, 40.0f);
        int mainKeyHeightWithBar = sH - (hasNavigationBar() ? getNavigationBarHeight() : 0);
        return new int[] {sW, mainKeyHeightWithBar - mainKeyHeight};
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's navigation_bar_height dimension by name and returns it in
        // pixels; it is only called after hasNavigationBar returned true.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private boolean hasNavigationBar() {
        Resources resources = getResources();
        // Starts from the platform's config_showNavigationBar value, or false when that resource
        // is absent. The qemu.hw.mainkeys system property, read by reflection on SystemProperties,
        // then overrides it: "1" means no bar and "0" means a bar. Any reflection failure keeps
        // the resource value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing current_position extra gives 0; without file_info, fileDetail stays null
            // and onCreate stops after wiring the views.
            startPosition = getIntent().getIntExtra("current_position", 0);
            fileDetail = (FileDetail) getIntent().getSerializableExtra("file_info");
            Logger.e("initData:" + fileDetail);
        } else {
            Logger.t("DX Ultra")
                 .warn("video play page get null intent");
        }
    }

    private void updateControls() {
        // The delete key is shown only when isProtected returns true.
        if (fileDetail.isProtected()) {
            mainKeyComponent.showDelete();
        } else {
            mainKeyComponent.hideDelete();
        }
        // Local files show share instead of download, and online files the reverse; a file that is
        // neither leaves the buttons as the layout set them.
        if (fileDetail.isLocal()) {
            titleComponent.hideDownloadButton();
            titleComponent.showShareButton();
            mainKeyComponent.setFileTs(fileDetail.getName());
        } else if (fileDetail.isOnline()) {
            titleComponent.hideShareButton();
            titleComponent.showDownloadButton();
            mainKeyComponent.setFileTs(fileDetail.getName());
        }
    }

    private void setupVideoPlayer() {
        // An empty or null URL leaves the player with no listeners or source, so nothing plays.
        if (TextUtils.isEmpty(fileDetail.getUrl())) {
            return;
        }
        videoView.setTitle(fileDetail.getName());
        // Every player event is routed to this activity's handlers below.
        videoView.setOnErrorListener((player, what, extra) -> onVideoError(player, what, extra));
        videoView.setOnPreparedListener(player -> onVideoPrepared(player));
        videoView.setOnPlayListener(() -> onVideoPlay());
        videoView.setOnStopListener(() -> onVideoStop());
        videoView.setOnInfoListener((player, what, extra) -> onVideoInfo(player, what, extra));
        Logger.e("URL:" + fileDetail.getUrl());
        videoView.setVideoPath(fileDetail.getUrl());
    }

    private void initViews() {
        videoContainer = findViewById(R.id.video_playback_view_container);
        titleComponent = findViewById(R.id.video_playback_component_title);
        videoView = findViewById(R.id.video_playback_video_view);
        mainKeyComponent = findViewById(R.id.video_playback_component_main_key);

        titleComponent.setOnBackClickListener(backClickListener);
        titleComponent.setOnEditClickListener(editClickListener);
        titleComponent.setOnDownloadClickListener(downloadClickListener);
        titleComponent.setOnShareClickListener(shareClickListener);
        mainKeyComponent.setOnDeleteClickListener(deleteClickListener);
        // The controller starts without a resize control, not fullscreen and with its info bar;
        // fullscreen is switched later by the orientation handlers.
        mediaController = new MediaController(this);
        mediaController
                .setResizeVisible(false)
                .setFullscreen(false)
                .setShowInfoBar(true);
        mediaController.setOnBackClickListener(() -> onMediaControllerBack());
        videoView.setMediaController(mediaController);
        videoView.setTouchAble(false);
    }

    /* events */

    private boolean onVideoError(final IMediaPlayer mp, final int what, final int extra) {
        // Clearing isPrepared makes later resizes fall back to the fixed sizes.
        isPrepared = false;
        titleComponent.hideShareButton();
        return false;
    }

    private void onVideoPrepared(final IMediaPlayer mp) {
        isPrepared = true;
        // A video is vertical when width / height < 1, e.g. 720x1280 gives 0.5625. Only
        // non-vertical videos get a gesture-enabled controller without progress and re-apply the
        // orientation from resources.
        isVerticalVideo = mp.getVideoWidth() * 1.0f / mp.getVideoHeight() < 1.0f;
        if (!isVerticalVideo) {
            mediaController.setHideProgress(true).setGesturesEnabled(true);
            applyOrientationFromResources();
        }
        resizeVideoView(isPortrait());
        if (fileDetail.isLocal() && !fileDetail.isOnline()) {
            videoView.getDuration();
        }
        // After the resize, playback is held back while in the background or downloading.
        // Otherwise it resumes from savedPosition when one is set, and clears it so a later
        // prepare starts from 0.
        if (isHidden)
            return;
        if (isDownloading)
            return;
        if (savedPosition != 0) {
            videoView.seekTo(savedPosition);
            savedPosition = 0;
        }
        videoView.start();
    }

    private static void onVideoPlay() {

    }

    private static void onVideoStop() {

    }

    /**
     * For online-only files each buffering start raises slowNetworkCount. Starts 1 to 4 are quiet
     * and starts 5 to 7 show the slow network toast. The 8th resets the count to 0 before the
     * increment, so the cycle of 4 quiet starts and 3 toasts repeats.
     */
    private boolean onVideoInfo(final IMediaPlayer mp, final int what, final int extra) {
        if (fileDetail.isOnline() && !fileDetail.isLocal()) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (slowNetworkCount > 6) {
                    slowNetworkCount = 0;
                } else if (slowNetworkCount > 3) {
                    HttpClientHelper.showToast(this.getString(R.string.video_playback_tip_network_slow));
                }
                slowNetworkCount += 1;
            }
        }
        return false;
    }

    private void onMediaControllerBack() {
        // Only records whether playback was running when the controller's back was pressed.
        wasPlaying = videoView.isPlaying();
    }

    private void onDownloadFinished(boolean hideDialog) {
        // Cleared first, whatever the outcome, so later resumes are no longer blocked.
        isDownloading = false;
        if (!hideDialog) {
            HttpClientHelper.showToast(this.getString(R.string.download_completed));
        }
        if (!hideDialog) {
            downloadEvent = true;
            titleComponent.showShareButton();
            titleComponent.hideDownloadButton();
        }
        // Playback restarts only if the app is in the foreground and the video was playing when
        // the download began.
        if (isHidden)
            return;
        if (!wasPlaying)
            return;
        videoView.start();
    }

    /* callbacks */

    private static void onTrimError(final Throwable throwable) throws Exception {
        SessionManager.getInstance()
                      .releaseWakeLock();
        Logger.e("onTrimError:" + throwable);
        // String.valueOf shows "null" rather than throwing when the error has no message.
        HttpClientHelper.showToast(String.valueOf(throwable.getLocalizedMessage()));
    }

    /**
     * Runs on the io scheduler; an exception from convert is caught by Observable.create and
     * delivered to onTrimError. Otherwise one empty string is emitted, and onTrimSuccess ignores
     * its value.
     */
    private static void convertTrim(Trim trim, ObservableEmitter emitter) throws Exception {
        trim.convert();
        emitter.onNext("");
        emitter.onComplete();
    }

    private void onTrimSuccess(String newFilePath, Object s) throws Exception {
        SessionManager.getInstance()
                      .releaseWakeLock();
        shareFile(newFilePath);
    }

    private void onDeleteConfirmed(final Object ignore) {
        requestDelete();
    }

    /* methods */

    protected void requestDelete() {
        // Playback is stopped only on the online branch before the presenter deletes by id. All
        // other files go through deleteRemote. The two calls were named the other way round from
        // their work: the camera delete by id is deleteFile, the local delete is openFile.
        if (fileDetail.isOnline()) {
            // Online files have playback stopped before the presenter is asked to delete them by
            // id; setDeleteResult closes the page when told of success.
            if (videoView != null)
                videoView.stopPlayback();
            mPresenter.deleteFile(fileDetail.getId());
        } else {
            // Any other file is passed whole to the presenter's openFile together with this
            // activity.
            mPresenter.openFile(this, fileDetail);
        }
    }

    /* overrides */

    @Override
    protected void showWifiConnectionState(final boolean connected) {
        super.showWifiConnectionState(connected);
        // Each report of the Wi-Fi state reloads the source, keeping the position through
        // savedPosition.
        reloadVideo();
    }

    @Override
    protected void onWifiConnectionChanged(boolean connected) {
        super.onWifiConnectionChanged(connected);
        // Losing Wi-Fi while showing an online file closes the page without setResult, so the
        // caller gets RESULT_CANCELED.
        if (!connected && fileDetail.isOnline()) {
            finish();
        }
    }

    @Override
    @NonNull
    protected VideoPlaybackPresenter createPresenter() {
        return new VideoPlaybackPresenter(this);
    }

    @Override
    public void setDeleteResult(boolean isSuccess) {
        // A failed delete leaves the page open.
        if (isSuccess) {
            finishWithResult(true, startPosition);
        }
    }

    @Override
    public void showToast(int stringId) {
        HttpClientHelper.showToast(this.getString(stringId));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        Logger.t("DX Ultra")
             .debug("video onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // For request 110, success removes the file from the gallery, shows a toast and closes
        // with delete_event true; any other result asks for storage permission again.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                FileUtils.removeFromGallery(this, new File(fileDetail.getPath()));
                HttpClientHelper.showToast(this.getString(R.string.delete_completed));
                finishWithResult(true, startPosition);
            } else {
                FileUtils.requestStoragePermission(this);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // In landscape the first back press only records the playing state and forces sensor
        // portrait; a press in portrait closes the page.
        if (isPortrait()) {
            finishWithResult(false, startPosition);
        } else {
            wasPlaying = videoView.isPlaying();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        initViews();
        initData();
        // Without a FileDetail, the controls and player are left unset.
        if (fileDetail == null) {
            return;
        }
        updateControls();
        setupVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        // The view is released and set to null here, which is why the other handlers check
        // videoView for null.
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            videoView = null;
        }
        if (downloadDialog != null) {
            downloadDialog.cancel();
            downloadDialog = null;
        }
    }

    @Override
    public void onLandscapeOrientation() {
        super.onLandscapeOrientation();
        // portraitLayout lets this run once per switch; an open download dialog is dismissed
        // before the layout changes.
        if (!portraitLayout) {
            return;
        }
        portraitLayout = false;
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
        mediaController.setFullscreen(true);
        if (videoView != null)
            videoView.onLandscapeOrientation();
        titleComponent.setLandscapeLayout(videoContainer);
        mainKeyComponent.enterLandscape();
        resizeVideoView(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            wasPlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onPortraitOrientation() {
        super.onPortraitOrientation();
        // Ignored when the portrait layout is already applied; the title bar gets full-width,
        // wrap-content params before the resize.
        if (portraitLayout)
            return;
        portraitLayout = true;
        mediaController.setFullscreen(false);
        RelativeLayout.LayoutParams titleComponentParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleComponent.setPortraitLayout(videoContainer, titleComponentParams);
        mainKeyComponent.enterPortrait();
        if (videoView != null)
            videoView.onPortraitOrientation();
        resizeVideoView(true);
    }

    @Override

    protected void onResume() {
        super.onResume();
        // Resumes only when the video was playing at pause time and no download is in progress.
        if (!wasPlaying)
            return;
        if (isDownloading)
            return;
        if (videoView != null)
            videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onAppStateChanged(final boolean foreground) {
        super.onAppStateChanged(foreground);
        // isHidden is read by onVideoPrepared and onDownloadFinished to keep playback from
        // starting in the background.
        isHidden = !foreground;
    }
}
