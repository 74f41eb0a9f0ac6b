/*
 * Plays a video URI with an IjkMediaPlayer wrapped in a TextureMediaPlayer, drawn into a
 * TextureRenderView child, with a status overlay on top that holds a tip text and a loading bar.
 * Setting a URI and getting a surface from the render callback both lead to openPlayer, which runs
 * only once both exist, so whichever comes second starts playback. The internal player listeners
 * update the overlay first and then forward to the listeners set from outside and to the play and
 * stop listeners. When a MediaController is attached it takes over start and pause and is handed
 * each new player, and the orientation callbacks switch the view between full screen and a height
 * derived from the video's aspect ratio.
 */
package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.xplayer.IOrientationChanged;

import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * Holds at most one player and one render view at a time; openPlayer and setRenderView each tear
 * down the previous one before creating the next.
 */
public class VideoView extends RelativeLayout implements IOrientationChanged {
    //使用 IRenderView标准
    private static final int[] aspectRatioModes = {
            IRenderView.AR_ASPECT_FIT_PARENT,
            IRenderView.AR_ASPECT_FILL_PARENT,
            IRenderView.AR_ASPECT_WRAP_CONTENT,
            IRenderView.AR_16_9_FIT_PARENT,
            IRenderView.AR_4_3_FIT_PARENT
    };
    /**
     * Last rotation reported by the player; setRenderView applies it again so a recreated render
     * view keeps the same rotation.
     */
    private int videoRotation;

    private View statusView;
    private TextView tipView;
    private ProgressBar loadingBar;

    /**
     * Application context, used for every AudioManager lookup when audio focus is requested and
     * abandoned.
     */
    private Context appContext = null;
    private Uri videoUri = null;
    private IRenderView renderView = null;
    /**
     * Set only when the current render view reports a created surface, and cleared when it is
     * destroyed; openPlayer does nothing while this is null.
     */
    private IRenderView.ISurfaceHolder surfaceHolder = null;
    private IMediaPlayer mediaPlayer = null;
    private MediaController mediaController = null;
    //保留的两个参数
    private int reservedIntA = 0;
    private int reservedIntB = 0;
    private int cachedVideoWidth = 0;
    private int cachedVideoHeight = 0;
    //对外部监听事件
    private IMediaPlayer.OnPreparedListener preparedListener = null;
    private IMediaPlayer.OnCompletionListener completionListener = null;
    private IMediaPlayer.OnInfoListener infoListener = null;
    private IMediaPlayer.OnErrorListener errorListener = null;
    //控制播放的外部监听
    private MediaController.OnPlayListener playListener = null;
    private MediaController.OnStopListener stopListener = null;

    /**
     * Guards the orientation callbacks so each one acts only on a real change, e.g. a second
     * onLandscapeOrientation in a row returns at once.
     */
    private boolean isPortrait = true;

    /**
     * View height captured just before switching to landscape; onPortraitOrientation falls back to
     * it when the video size is unknown.
     */
    private int savedLandscapeHeight = 0;
    /**
     * Read when the player is created, as its start-on-prepared option, so a change takes effect
     * only at the next openPlayer; onPrepared also reads it to decide whether to report play.
     */
    private boolean startOnPrepared = false;
    private String title = "";
    /**
     * When false, dispatchTouchEvent and onTouchEvent return false, so neither this view nor its
     * children receive touches.
     */
    private boolean touchAble = true;
    /**
     * Index 1 of the table, so the render view starts in fill-parent mode.
     */
    private int aspectRatioMode = aspectRatioModes[1];

    public VideoView(Context context) {
        super(context);
        // Every constructor runs the same init, so the render view and status overlay exist before
        // any public method is called.
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void notifyPlay() {
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    private void notifyStop() {
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /**
     * Called from setVideoUri, from onSurfaceCreated when no player exists yet, and from the retry
     * tip; the early return leaves the open to whichever of URI or surface arrives later.
     */
    private void openPlayer() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }

        // 停止播放
        stopPlayback();

        AudioManager audioManager = (AudioManager) appContext
                .getSystemService(Context.AUDIO_SERVICE);

        // 获得音频焦点
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        try {
            mediaPlayer = createPlayer();

            // The controller gets the title and the new player before preparation, so its controls
            // refer to this player and not to the released one.
            if (mediaController != null) {
                mediaController.setTitle(title);
                mediaController.setMediaPlayer(mediaPlayer);
            }

            // 增加监听
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);

            // 设置数据源
            mediaPlayer.setDataSource(videoUri.toString());
            // 绑定渲染视图的Surface
            bindSurface(mediaPlayer, surfaceHolder);
            // 设置流类型为媒体类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置播放器播放时屏幕为常亮
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // If createPlayer throws, mediaPlayer may still be null; the error path runs anyway so
            // the overlay shows the tip and the stop listener fires.
            Logger.t("DX Ultra").error(e, "create player catch an exception: ");
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 清除显示
     */
    private void clearDisplay() {
        // Detaches the player from the surface that is about to go away, without stopping
        // playback.
        if (mediaPlayer != null) {
            // 解除播放器的显示
            mediaPlayer.setDisplay(null);
        }
    }


    /**
     * 设置视频播放地址
     */
    private void setVideoUri(Uri uri, Map<String, String> headers) {
        // Opens right away; if the surface does not exist yet, openPlayer returns and
        // onSurfaceCreated opens the player later with this stored URI.
        videoUri = uri;
        openPlayer();
        requestLayout();
        invalidate();
    }

    /**
     * 绑定Surface
     */
    private void bindSurface(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        // A null holder detaches the player's display instead of binding; a null player does
        // nothing.
        if (mp != null) {
            if (holder == null) {
                // 解除播放器的显示
                mp.setDisplay(null);
                return;
            }
            holder.bindToMediaPlayer(mp);
        }
    }

    /**
     * 创建播放器
     */
    private IMediaPlayer createPlayer() {
        // All options are set on the raw IjkMediaPlayer before it is wrapped, and prepareAsync in
        // openPlayer runs afterwards, so each option applies to this preparation.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 5L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "udp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);

        //  自动开始播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared",
                startOnPrepared ? 1l : 0l);
        // 硬件解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1l);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1l);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change", 1l);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0l);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5l);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1l);

        // The TextureMediaPlayer wrapper is what the rest of the class holds and calls, including
        // stop, release and setDisplay.
        IMediaPlayer textureMediaPlayer = new TextureMediaPlayer(ijkMediaPlayer);

        return textureMediaPlayer;
    }

    /**
     * 创建TextureView
     */
    private void createRenderView() {
        // Used by init and recreateRenderView; if a player already exists, it is bound to the new
        // view's holder at once so the picture carries on.
        TextureRenderView textureView = new TextureRenderView(getContext());
        if (mediaPlayer != null) {
            // 设置播放器显示到视频画面上
            textureView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
        }
        setRenderView(textureView);
    }

    /**
     * 初始化状态视图
     */
    private void initStatusViews() {
        // The overlay fills the whole layout and is brought to the front so the tip and loading
        // bar draw above the video; a tap on the tip retries.
        statusView = View.inflate(getContext(), R.layout.view_media_status, null);
        tipView = statusView.findViewById(R.id.media_status_tip);
        loadingBar = statusView.findViewById(R.id.media_status_loading);
        tipView.setOnClickListener(retryClickListener);

        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        statusView.setLayoutParams(params);
        addView(statusView);
        statusView.bringToFront();
    }

    /**
     * Init
     */
    private void init(Context context) {
        // The render view is added before the status overlay, so the overlay ends up as the later,
        // upper child.
        appContext = context.getApplicationContext();
        createRenderView();
        initStatusViews();

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private final OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onStatusTipClick(v);
        }
    };

    /**
     * 点击提示后隐藏提示并重新打开播放器
     */
    private void onStatusTipClick(View v) {
        // Clears the error tip, then reopens with the stored URI and surface; openPlayer releases
        // any leftover player first.
        tipView.setVisibility(View.GONE);
        tipView.setText("");
        openPlayer();
    }

    /**
     * Each callback ignores holders from any render view other than the current one, so late
     * callbacks from a replaced view cannot overwrite the surface state.
     */
    private final IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format,
                                     int w, int h) {
            if (holder.getRenderView() != renderView) {
                return;
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width,
                                     int height) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            // Existing player means the surface was recreated, e.g. after recreateRenderView, so
            // it is only rebound; with no player, this is the point where a pending URI finally
            // opens.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, holder);
            } else {
                openPlayer();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            // 清除显示
            clearDisplay();

            // Closing and nulling the holder makes a later openPlayer wait for the next
            // onSurfaceCreated instead of binding a dead surface.
            if (surfaceHolder != null) {
                surfaceHolder.closeSurface();
                surfaceHolder = null;
            }
        }
    };

    /**
     * Media播放器准备监听器
     */
    private final IMediaPlayer.OnPreparedListener internalPreparedListener = mp -> onPrepared(mp);

    /**
     * Media播放器准备监听器
     */
    private void onPrepared(IMediaPlayer mp) {
        // 缓存视频宽度
        cachedVideoWidth = mp.getVideoWidth();
        // 缓存视频高度
        cachedVideoHeight = mp.getVideoHeight();
        // 隐藏提示视图
        tipView.setVisibility(View.GONE);
        // The tip text is reset so a stale error message does not reappear the next time the tip
        // is shown.
        tipView.setText("");
        // The controller is enabled only once preparation completes; setMediaController keeps it
        // disabled unless the player is already playing.
        if (mediaController != null) {
            mediaController.setEnabled(true);
            mediaController.show();
        }

        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }

        // With start-on-prepared the player starts by itself, so play is reported here; otherwise
        // it is reported when start is called.
        if (startOnPrepared) {
            notifyPlay();
        }
    }

    /**
     * 内部信息监听
     */
    private final IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // 缓冲提示
            switch (what) {
                // Buffering start and end only toggle the loading bar; other info codes pass
                // straight on to the outside listener.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    loadingBar.setVisibility(View.GONE);
                    break;
                // For a rotation change, extra holds the new rotation, which is stored and applied
                // to the current render view.
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    videoRotation = extra;
                    if (renderView != null) {
                        renderView.setVideoRotation(extra);
                    }
                    break;
            }

            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }
            // Returns true whatever the outside listener returns.
            return true;
        }
    };

    /**
     * 播放完成监听
     */
    private final IMediaPlayer.OnCompletionListener internalCompletionListener = mp -> onCompletion(mp);

    /**
     * 播放完成监听
     */
    private void onCompletion(IMediaPlayer mp) {
        // Completion hides the loading bar, shows the controller with its play button refreshed,
        // then reports stop after the outside completion listener.
        loadingBar.setVisibility(View.GONE);
        if (mediaController != null) {
            mediaController.show();
            mediaController.updatePlayButton();
        }
        // 播放完成监听
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
        // 通知停止
        notifyStop();
    }

    private final IMediaPlayer.OnErrorListener internalErrorListener = (mp, what, extra) -> onError(mp, what, extra);

    /**
     * 错误监听
     */
    private boolean onError(IMediaPlayer mp, int what, int extra) {
        // Any error code shows the same unsupported-video tip, which is also the retry control
        // that calls openPlayer on tap.
        loadingBar.setVisibility(View.GONE);
        // 显示错误提示
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.videoview_tip_unsupported_video);

        notifyStop();
        // The outside listener's return value decides the result; with none set, the error counts
        // as handled.
        if (errorListener != null) {
            return errorListener.onError(mp, what, extra);
        }
        return true;
    }

    /**
     * 设置TextureView
     */
    private void setRenderView(IRenderView renderView) {
        // The old view's display is detached from the player and its callback removed before the
        // view leaves the layout, so it sends no more surface events.
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        // Passing null only removes the current render view.
        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatioMode);
        View renderUIView = this.renderView.getView();
        RelativeLayout.LayoutParams lp =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // The callback is registered after the view is added and configured, so surface events
        // reach renderCallback for this view.
        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchAble) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Returns -1 while no player exists; the same holds for the duration and video size getters
     * below.
     */
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            return -1;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (mediaPlayer == null) {
            return -1;
        }
        return mediaPlayer.getDuration();
    }

    public int getVideoHeight() {
        if (mediaPlayer == null) {
            return -1;
        }

        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        if (mediaPlayer == null) {
            return -1;
        }
        return mediaPlayer.getVideoWidth();
    }

    /**
     * 视频暂停
     */
    public void pause() {
        // With a controller, it does the pause, and play and stop are reported through the
        // listeners it was given; without one, stop is reported here.
        if (mediaController != null) {
            mediaController.pause();
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.pause();
            notifyStop();
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Stops and releases the player and controller, then drops every outside listener, so
        // later player events reach none of them.
        stopPlayback();

        if (mediaController != null) {
            mediaController.release();
            mediaController = null;
        }

        preparedListener = null;
        infoListener = null;
        completionListener = null;
        errorListener = null;

        playListener = null;
        stopListener = null;
    }

    /**
     * 重新构建渲染视图
     */
    public void recreateRenderView() {
        createRenderView();
    }

    /**
     * 视频播放跳转
     */
    public void seekTo(long msec) {
        // Ignored when no player exists, e.g. before a URI is set or after stopPlayback.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * 启动播放
     */
    public void start() {
        // Same split as pause: the controller starts playback when present, otherwise the player
        // is started directly and play is reported here.
        if (mediaController != null) {
            mediaController.start();
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
            notifyPlay();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Safe to call with no player; it still hides the loading bar, detaches the controller and
        // fires the stop listener.
        loadingBar.setVisibility(View.GONE);
        if (mediaController != null) {
            mediaController.setMediaPlayer(null);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AudioManager audioManager = (AudioManager) appContext
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);
        }
        notifyStop();
    }


    public void setStartOnPrepared(boolean startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isTouchable() {
        return touchAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logs the action of every touch event passed through interception; the result is
        // unchanged.
        Logger.e("onInterceptTouchEvent : " + ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLandscapeOrientation() {
        if (!isPortrait) {
            return;
        }

        if (mediaController != null) {
            mediaController.onLandscapeOrientation();
        }

        // The current height is saved only when it is nonzero, so a switch before the first layout
        // keeps the last saved value.
        if (getHeight() != 0) {
            savedLandscapeHeight = getHeight();
        }
        // Both dimensions are set to match parent; getLayoutParams must be non-null, so the view
        // has to be in a layout already.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(getLayoutParams());

        isPortrait = false;
    }

    @Override
    public void onPortraitOrientation() {
        if (isPortrait) {
            return;
        }

        if (mediaController != null) {
            mediaController.onPortraitOrientation();
        }

        // Width always matches parent; the height is derived from the screen width and the video
        // aspect ratio.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int maxWidth = dm.widthPixels;

        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();

        int height = savedLandscapeHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            // E.g. screen width 1080 and a 1920x1080 video: 1080 / (1920 / 1080) = 1080 / 1.777… =
            // 607 pixels.
            height = (int) (maxWidth / ((videoWidth * 1f) / videoHeight));
        }


        // With no player the video size is -1 and the saved height is used; if that is still 0, a
        // third of the screen height is used, e.g. 2340 / 3 = 780.
        if (height <= 0) {
            height = getResources().getDisplayMetrics().heightPixels / 3;
        }
        getLayoutParams().height = height;
        setLayoutParams(getLayoutParams());

        isPortrait = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * The controller gets the current player and both play and stop listeners, so it can drive and
     * report playback at once.
     */
    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;

        if (this.mediaController != null) {
            if (mediaPlayer != null) {
                this.mediaController.setMediaPlayer(mediaPlayer);
            }


            this.mediaController.setOnPlayListener(playListener);
            this.mediaController.setOnStopListener(stopListener);

            // The status overlay is raised again here because onAttachedToParent may add
            // controller views above it.
            mediaController.onAttachedToParent(this);
            // onAttachedToParent may add controller views, so the status overlay is raised again to
            // stay on top.
            statusView.bringToFront();

            // Enabled only while a player is already playing; otherwise onPrepared enables it
            // after the next preparation.
            this.mediaController.setEnabled(this.mediaPlayer != null && this.mediaPlayer.isPlaying());
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Forwarded to the controller too, because start and pause go through the controller when one
     * is attached.
     */
    public void setOnPlayListener(MediaController.OnPlayListener playListener) {
        this.playListener = playListener;
        if (mediaController != null) {
            mediaController.setOnPlayListener(playListener);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnStopListener(MediaController.OnStopListener stopListener) {
        this.stopListener = stopListener;
        if (mediaController != null) {
            mediaController.setOnStopListener(stopListener);
        }
    }

    /**
     * 设置当前视频标题
     */
    public void setTitle(String title) {
        // Stored so openPlayer can pass it to the controller on every open, including a controller
        // attached later.
        this.title = title;
        if (mediaController != null) {
            mediaController.setTitle(title);
        }
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * Uri.parse keeps the string form, and openPlayer hands videoUri.toString() to the player as
     * its data source.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUri(uri, null);
    }
}
