/*
 * Shows one photo or live photo at a time from the list held in the application's shared view
 * model, and lets the user swipe between entries, hold to play a live photo's video, download,
 * share or delete. showDetail stores the entry in fileDetail, sets the download and share buttons,
 * and calls loadPhoto. loadPhoto loads any thumbnail and then asks the presenter for the original,
 * which comes back through showOriginal. For a live photo, showOriginal either plays the video at
 * once or asks for a local video path, which returns through showVideoPath into playVideo. Most
 * load and playback callbacks end in releaseSession, and every exit goes through finishWithResult
 * so the caller learns about downloads and deletes.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.entity.FileDetail;
import com.pelveren.lercenker.common.util.DownloadTaskUtil;
import com.pelveren.lercenker.common.view.MediaController;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.common.view.subscaleview.ImageSource;
import com.pelveren.lercenker.common.view.subscaleview.ZoomImageView;
import com.pelveren.lercenker.main.presenter.PhotoBrowsePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AppStorage;
import unnamed.LazyLogger;
import unnamed.DownloadDialog;
import unnamed.DownloadTask2;
import unnamed.FileContracts;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.ImageLoader;
import unnamed.ImageTarget;
import unnamed.SessionManager;
import unnamed.SingleClickListener;
import unnamed.VideoScaler;

public class PhotoBrowseActivity extends BaseConnectableActivity<FileContracts.View, PhotoBrowsePresenter> implements FileContracts.View {
    private ImageView shareButton;
    private ImageView downloadButton;
    private TouchableZoomImageView displayImage;
    /**
     * Entry last passed to showDetail. The press listener, loadCurrentPhoto and the refresh button
     * read it, while the download, wifi and activity-result paths ask the presenter's currentFile
     * instead.
     */
    private FileDetail fileDetail;
    private ViewGroup imageContainer;
    private VideoView liveVideoView;
    private TextView nameText;
    private TextView refreshText;
    /**
     * Set only by setDeleteState and read again in onActivityResult, so request 110 reports the
     * index from the last delete reply, or 0 if none came.
     */
    private int position;
    /**
     * Becomes true after any download in this screen finishes without failure, and
     * finishWithResult then reports it as "download_event" whichever way the screen closes.
     */
    private boolean downloaded = false;

    private static final String TAG_PLAY_LIVE_VIDEO_START = "playLiveVideo:start:";

    /**
     * These log builders are passed as suppliers to LazyLogger.log, so the message strings are
     * built inside the lambdas rather than at the call site.
     */
    private static String playLiveVideoStartLog(String s) {
        return TAG_PLAY_LIVE_VIDEO_START + s;
    }

    /**
     * playVideo turns off start-on-prepared, so this prepared callback is where playback actually
     * begins.
     */
    private void onPrepared(IMediaPlayer iMediaPlayer) {
        liveVideoView.start();
    }

    private static final String TAG_PLAY_LIVE_VIDEO_PLAYER = "playLiveVideo:onplayer";

    private static String onPlayerLog() {
        return TAG_PLAY_LIVE_VIDEO_PLAYER;
    }

    /**
     * Once playback is reported, the video view is sized through VideoScaler.scaleFit to the image
     * container's current width and height, replacing the 1×1 size set by resetDisplayLayout.
     */
    private void onPlay() {
        LazyLogger.log(() -> onPlayerLog());
        VideoScaler.scaleFit(liveVideoView, imageContainer.getWidth(), imageContainer.getHeight());
        releaseSession();
    }

    private static final String TAG_PLAY_LIVE_VIDEO_ONERROR = "playLiveVideo:OnError";

    private static String onErrorLog() {
        return TAG_PLAY_LIVE_VIDEO_ONERROR;
    }

    /**
     * Returning false hands the error back to the player; apart from logging, nothing here reacts
     * to it.
     */
    private static boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        LazyLogger.log(() -> onErrorLog());
        return false;
    }

    private static String onCompletionLog() {
        String tag = "playLiveVideo:OnCompletion";
        return tag;
    }

    private static void onCompletion(IMediaPlayer iMediaPlayer) {
        LazyLogger.log(() -> onCompletionLog());
    }

    private String showPhotoLog() {
        return "showPhoto:" + liveVideoView.getHeight() + "   " + liveVideoView.getWidth();
    }

    /**
     * Controller given to the live video view in playVideo; its empty onAttachedToParent replaces
     * the base behaviour that runs when the controller is attached to a parent.
     */
    static class NoAnchorMediaController extends MediaController {
        public NoAnchorMediaController(Context context) {
            super(context);
        }

        // Intentionally does nothing
        @Override
        public void onAttachedToParent(ViewGroup anchor) {
        }
    }

    private static final String TAG_PLAY_LIVE_VIDEO = "playLiveVideo:";

    private static String playLiveVideoLog(String s) {
        return TAG_PLAY_LIVE_VIDEO + s;
    }

    /**
     * The result always carries three extras. The back button, back press and wifi loss pass false
     * and 0, and a completed delete passes true with the deleted entry's position.
     */
    private void finishWithResult(boolean isDeleted, int position) {
        Intent data = new Intent();
        data.putExtra("download_event", downloaded);
        data.putExtra("delete_event", isDeleted);
        data.putExtra("event_position", position);
        setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Entries of type 2 play from getVideoUrl, and every other type plays from getPath.
     */
    private void playLivePhoto(FileDetail fileDetail) {
        final String path = fileDetail.getType() == 2 ? fileDetail.getVideoUrl() : fileDetail.getPath();
        playVideo(path);
    }

    // Posted on long press to start the live photo video
    private Runnable loadPhotoTask = () -> loadCurrentPhoto();

    /**
     * Playback does not start here: with startOnPrepared false and touch disabled, the view waits
     * for the prepared listener set below, and onPlay later resizes it.
     */
    private void playVideo(final String path) {
        LazyLogger.log(() -> playLiveVideoLog(path));
        liveVideoView.setVisibility(View.VISIBLE);
        liveVideoView.setVideoPath(path);
        liveVideoView.setStartOnPrepared(false);
        liveVideoView.setTouchAble(false);
        liveVideoView.setMediaController(new NoAnchorMediaController(this));
        LazyLogger.log(() -> playLiveVideoStartLog(path));
        releaseSession();
        liveVideoView.setOnPreparedListener(iMediaPlayer -> onPrepared(iMediaPlayer));
        liveVideoView.setOnPlayListener(() -> onPlay());
        liveVideoView.setOnErrorListener((iMediaPlayer, i, i1) -> onError(iMediaPlayer, i, i1));
        liveVideoView.setOnCompletionListener(iMediaPlayer -> onCompletion(iMediaPlayer));
    }

    /**
     * Cancels a pending long-press task and shrinks the video view first, so a previous entry's
     * video cannot appear over the new one. An entry with an empty URL loads nothing. With a
     * thumbnail, the original is requested after the thumbnail loads or fails; without one, it is
     * requested at once.
     */
    private void loadPhoto(FileDetail fileDetail) {
        LazyLogger.log(() -> showPhotoLog());
        displayImage.removeCallbacks(loadPhotoTask);
        resetDisplayLayout();
        if (!TextUtils.isEmpty(fileDetail.getUrl())) {
            if (!TextUtils.isEmpty(fileDetail.getThumbnailUrl())) {
                ImageLoader.load(this, fileDetail.getThumbnailUrl(), fileDetail).into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mPresenter.loadOriginal(PhotoBrowseActivity.this, fileDetail);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mPresenter.loadOriginal(PhotoBrowseActivity.this, fileDetail);
                    }

                    // A cleared thumbnail target does not request the original; it only releases
                    // the session.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        releaseSession();
                    }
                });
            } else {
                mPresenter.loadOriginal(this, fileDetail);
            }
        }
    }

    /**
     * Width and height of 1 keep the video view in the layout but too small to see until onPlay
     * sizes it again. This runs on each press, release, pause and photo load, and stops playback
     * if a video is playing.
     */
    private void resetDisplayLayout() {
        ViewGroup.LayoutParams liveVideoViewLayoutParams = liveVideoView.getLayoutParams();
        liveVideoViewLayoutParams.width = 1;
        liveVideoViewLayoutParams.height = 1;
        liveVideoView.setLayoutParams(liveVideoViewLayoutParams);
        if(liveVideoView.isPlaying()){
            liveVideoView.stopPlayback();
        }
    }

    /**
     * Releases the wake lock only while the activity is neither finishing nor destroyed, so an
     * image released during teardown skips the call.
     */
    private static void clearCacheIfActive(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            SessionManager.getInstance().releaseWakeLock();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_browse);
        initViews();
        loadInitialData();
    }

    /**
     * The position defaults to 0 when the extra is absent. The list comes from the
     * application-wide view model, which onDestroy empties. With no intent, the presenter gets no
     * list at all.
     */
    private void loadInitialData() {
        final Intent intent = getIntent();
        if (intent != null) {
            final int currentPosition = intent.getIntExtra("current_position", 0);
            final List<FileDetail> files = ((LercenkerApplication) getApplication()).getGlobalViewModel().getFileDetails().getValue();
            mPresenter.setFileList(currentPosition, files);
        }
    }

    private ConfirmDialog deleteDialog = null;
    private DownloadDialog downloadDialog = null;
    /**
     * On success, marks the presenter's current file as local and swaps the download button for
     * share, matching what showDetail shows for local entries. If any task failed, nothing
     * changes.
     */
    private DownloadDialog.Listener downloadListener = new DownloadDialog.Listener() {
        @Override
        public void onDownloadResult(boolean hasFail) {
            if (!hasFail) {
                HttpClientHelper.showToast(getString(R.string.download_completed));
                mPresenter.currentFile().setExistsInLocal(true);
                downloaded = true;
                downloadButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The video view starts with touch disabled so that presses reach the zoom image's press
     * listener. All five buttons share the single-click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        ImageView backButton = findViewById(R.id.iv_top_bar_left);
        nameText = findViewById(R.id.photo_browse_name);
        downloadButton = findViewById(R.id.photo_browse_download);
        shareButton = findViewById(R.id.photo_browse_share);
        ImageView deleteButton = findViewById(R.id.photo_browse_delete);
        refreshText = findViewById(R.id.photo_browse_refresh);
        liveVideoView = findViewById(R.id.xv_live);
        liveVideoView.setTouchAble(false);
        displayImage = findViewById(R.id.photo_browse_display);
        imageContainer = findViewById(R.id.rl_img_container);
        TextView title = findViewById(R.id.tv_top_bar_title);

        title.setText(R.string.image_browse_titel);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        refreshText.setOnClickListener(clickListener);
        displayImage.setSlideListener(slideListener);
        final TouchableZoomImageView.PressListener pressListener = new TouchableZoomImageView.PressListener() {
            @Override
            public void onPress() {
                // The video starts only if the press lasts 300 ms. onUplift cancels the posted
                // task, so shorter presses just show the still image.
                resetDisplayLayout();
                if(fileDetail.isLivePhoto()){
                    displayImage.postDelayed(loadPhotoTask, 300);
                }
            }

            @Override
            public void onUplift() {
                resetDisplayLayout();
                displayImage.removeCallbacks(loadPhotoTask);
            }
        };
        displayImage.setPressListener(pressListener);
    }

    /**
     * Run by the long-press task. Type 2 entries play immediately from a URL or path, while other
     * types ask the presenter for a video path, which is answered through showVideoPath.
     */
    private void loadCurrentPhoto() {
        if (fileDetail.getType() == 2) {
            playLivePhoto(fileDetail);
        } else {
            mPresenter.loadVideoPath(fileDetail);
        }
    }

    private String originalReadyLog(FileDetail fileDetail) {
        return "onOriginalReady:" + liveVideoView.getHeight() + "   " + liveVideoView.getWidth() + " isLivePhoto:" + fileDetail.isLivePhoto();
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top_bar_left:
                    finishWithResult(false, 0);
                    break;
                // Storage permission is requested before anything else, and the dialog is built
                // once and reused. Exactly one task is queued per tap.
                case R.id.photo_browse_download: {
                    FileUtils.requestStoragePermission(PhotoBrowseActivity.this);
                    if (downloadDialog == null) {
                        downloadDialog = new DownloadDialog(PhotoBrowseActivity.this);
                        downloadDialog.setListener(downloadListener);
                    }
                    final FileDetail fileDetail = mPresenter.currentFile();
                    if (fileDetail == null) {
                        return;
                    }
                    final List<DownloadTask2> tasks = new ArrayList<>();
                    DownloadTask2 task;
                    // A live photo becomes one composite task for the image and video URLs.
                    // Long.parseLong throws if getSize is not a decimal integer.
                    if (fileDetail.isLivePhoto()) {
                        task = DownloadTaskUtil.createCompositeDownloadTask(new File(fileDetail.getPath()).getName(),
                                fileDetail.getUrl(), fileDetail.getVideoUrl(),
                                Long.parseLong(fileDetail.getSize()), fileDetail.getLiveVideoLength());
                    } else {
                        // Downloads to a temporary name under BASE_DIR. String.replace changes
                        // every dot, so "a.b.jpg" becomes "a_tmp_.b_tmp_.jpg". A null task stops
                        // here, but the composite path has no such check.
                        task = DownloadTaskUtil.createDownloadTask(new File(fileDetail.getPath()).getName(), fileDetail.getUrl(), fileDetail.getSize(),
                                AppStorage.BASE_DIR
                                        + File.separator
                                        + "DX Ultra_Photo"
                                        + File.separator
                                        + new File(fileDetail.getPath()).getName().replace(".", "_tmp_."), null);
                        if (task == null) {
                            return;
                        }
                    }
                    tasks.add(task);
                    downloadDialog.setTasks(tasks);
                    downloadDialog.show();
                    break;
                }
                case R.id.photo_browse_share:
                    mPresenter.shareCurrent(PhotoBrowseActivity.this, "");
                    break;
                // The confirm dialog is created on first use. Confirming only calls the
                // presenter's openCurrent.
                case R.id.photo_browse_delete:
                    if (deleteDialog == null) {
                        deleteDialog = new ConfirmDialog(PhotoBrowseActivity.this);
                        deleteDialog.setTitle(R.string.dialog_confirm_message_delete);
                        deleteDialog.setConfirmListener(value -> onConfirmed(value));
                    }
                    deleteDialog.show();
                    break;
                // Releases every session, then reloads the entry stored in fileDetail from
                // scratch.
                case R.id.photo_browse_refresh:
                    SessionManager.getInstance().releaseAll();
                    loadPhoto(fileDetail);
                    break;
            }
        }

        private void onConfirmed(Object value) {
            mPresenter.openCurrent(PhotoBrowseActivity.this);
        }

    };


    /**
     * Swipes count only while displayImage.slideEnabled is true. A false return from moveNext or
     * movePrevious means there is no further entry, and the user gets a toast instead.
     */
    private ZoomImageView.SlideListener slideListener = new ZoomImageView.SlideListener() {
        @Override
        public void onSlideNext() {
            if (displayImage.slideEnabled && !mPresenter.moveNext()) {
                HttpClientHelper.showToast(getString(R.string.photo_browse_no_more_data));
            }
        }

        @Override
        public void onSlidePrevious() {
            if (displayImage.slideEnabled && !mPresenter.movePrevious()) {
                HttpClientHelper.showToast(getString(R.string.photo_browse_no_more_data));
            }
        }
    };


    /**
     * Losing wifi closes the screen only when the current entry is remote; local entries stay
     * open.
     */
    @Override
    protected void onWifiConnectionChanged(boolean connected) {
        super.onWifiConnectionChanged(connected);
        if (!connected) {
            FileDetail fileDetail = mPresenter.currentFile();
            if (fileDetail != null && fileDetail.isRemote()) {
                finishWithResult(false, 0);
            }
        }
    }

    /**
     * Records the position for later use by onActivityResult. On success the screen closes with
     * the delete flag set; on failure it only shows a toast and stays open.
     */
    @Override
    public void setDeleteState(int position, boolean success) {
        this.position = position;
        if (success) {
            HttpClientHelper.showToast(getString(R.string.delete_completed));
            finishWithResult(true, position);
        } else {
            HttpClientHelper.showToast(getString(R.string.delete_failed));
        }
    }

    @Override
    public void hideLoading() {
        this.releaseSession();
    }

    @Override
    public void showLoadError() {
        this.releaseSession();
    }

    /**
     * Plays only when the path is non-null and names an existing file; otherwise it just releases
     * the session.
     */
    @Override
    public void showVideoPath(String path) {

        if (path != null && new File(path).exists()) {
            playVideo(path);
        } else {
            this.releaseSession();
        }
    }

    /**
     * Zoom is switched off for live photos, whose video path follows the same type-2 split as
     * loadCurrentPhoto. Other photos get a double-tap scale computed by the presenter from the
     * file, and a listener that releases the session when the image is ready, loaded or fails at
     * any stage.
     */
    @Override
    public void showOriginal(FileDetail fileDetail, File file) {
        LazyLogger.log(() -> originalReadyLog(fileDetail));
        displayImage.setImage(ImageSource.fromFile(file.getAbsolutePath()));
        displayImage.setZoomEnabled(!fileDetail.isLivePhoto());
        if (fileDetail.isLivePhoto()) {
            if (fileDetail.getType() == 2) {
                playLivePhoto(fileDetail);
            } else {
                mPresenter.loadVideoPath(fileDetail);
            }
        } else {
            releaseSession();

            final float scale = mPresenter.calculateScale(this, file.getAbsolutePath());

            displayImage.setDoubleTapZoomScale(scale);

            displayImage.setOnImageEventListener(new ZoomImageView.ImageEventListener() {
                @Override
                public void onReady() {
                    releaseSession();
                }

                @Override
                public void onImageLoaded() {
                    releaseSession();
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    e.printStackTrace();
                    releaseSession();
                }

                @Override
                public void onImageLoadError(Exception e) {
                    e.printStackTrace();
                    releaseSession();
                }

                @Override
                public void onTileLoadError(Exception e) {
                    e.printStackTrace();
                    releaseSession();
                }

                // Image release can happen during teardown, hence the finishing and destroyed
                // check in clearCacheIfActive.
                @Override
                public void onImageReleased() {
                    clearCacheIfActive(PhotoBrowseActivity.this);
                }

            });
        }
    }

    /**
     * All sessions are released, and the video view is stopped and released only if it was
     * playing. A remote entry that is not local shows download; any local entry shows share. An
     * entry that is neither remote nor local leaves both buttons as they were.
     */
    @Override
    public void showDetail(FileDetail fileDetail) {
        this.fileDetail = fileDetail;
        SessionManager.getInstance().releaseAll();
        if (liveVideoView.isPlaying()) {
            liveVideoView.stopPlayback();
            liveVideoView.setOnPreparedListener(null);
            liveVideoView.release();
        }
        nameText.setText(fileDetail.getName());

        if (fileDetail.isRemote() && !fileDetail.isLocal()) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else if (fileDetail.isRemote() && fileDetail.isLocal()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (!fileDetail.isRemote() && fileDetail.isLocal()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
        loadPhoto(fileDetail);
    }

    /**
     * Only request 110 is handled. RESULT_OK removes the current file from the gallery and closes
     * with the delete flag and the stored position; any other result asks for storage permission
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.t("DX Ultra").d("onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                final FileDetail fd = mPresenter.currentFile();
                FileUtils.removeFromGallery(this, new File(fd.getPath()));
                HttpClientHelper.showToast(getString(R.string.delete_completed));
                finishWithResult(true, position);
            } else {
                FileUtils.requestStoragePermission(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false, 0);
    }

    /**
     * Empties the shared list so that the next screen to open does not receive this screen's
     * entries.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LercenkerApplication) getApplication()).getGlobalViewModel().getFileDetails().setValue(new ArrayList<>());
    }

    /**
     * Stops any running video and shrinks its view when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetDisplayLayout();
    }

    /**
     * The calls here release this screen's loading session only; BaseMVPActivity.releaseSession
     * would finish every activity.
     */
    @Override
    public void releaseSession() {
        SessionManager.getInstance().releaseWakeLock();
    }

    @Override
    @NonNull
    protected PhotoBrowsePresenter createPresenter() {
        return new PhotoBrowsePresenter(this);
    }

}
