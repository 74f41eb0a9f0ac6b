// Stand-in for com.pelveren.xplayer.XLiveVideoView from the maker's player library (not in the
// tree): the live-preview view of PreviewActivity. It plays the camera's stream URL through the
// ijkplayer stand-in (which decodes nothing and reports prepared, size or error from what the
// stream declares) onto a TextureRenderView, starting by itself once prepared.
package com.pelveren.xplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Live stream view. The player opens when both a path and the render surface exist, whichever
 * comes last; {@link #release()} drops the player and the path until the next setVideoPath.
 */
public class XLiveVideoView extends FrameLayout {

    private final TextureRenderView renderView;
    private IRenderView.ISurfaceHolder surfaceHolder;
    private IMediaPlayer player;
    private String path;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    private final IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            surfaceHolder = holder;
            if (player != null) {
                holder.bindToMediaPlayer(player);
            } else {
                open();
            }
        }

        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            holder.closeSurface();
            surfaceHolder = null;
        }
    };

    public XLiveVideoView(Context context) {
        this(context, null);
    }

    public XLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new TextureRenderView(context);
        renderView.setAspectRatio(IRenderView.AR_ASPECT_FIT_PARENT);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
        renderView.addRenderCallback(renderCallback);
    }

    public void setVideoViewOnclickListener(TextureRenderView.VideoViewOnclickListener listener) {
        renderView.setVideoViewOnclickListener(listener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** (Re)opens the stream at path; a running player is released first. */
    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        if (path == null || surfaceHolder == null) {
            return;
        }
        closePlayer();
        IjkMediaPlayer ijk = new IjkMediaPlayer();
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        ijk.setOnPreparedListener(mp -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        ijk.setOnErrorListener((mp, what, extra) ->
                errorListener != null && errorListener.onError(mp, what, extra));
        ijk.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        ijk.setDataSource(path);
        surfaceHolder.bindToMediaPlayer(ijk);
        ijk.setScreenOnWhilePlaying(true);
        player = ijk;
        ijk.prepareAsync();
    }

    private void closePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void release() {
        closePlayer();
        path = null;
    }

    /** 0 until the stream is prepared, or when it declares no size. */
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Copies what the render view shows, scaled to the bitmap. False when nothing plays or the
     * render view has no size yet.
     */
    public boolean snapshot(Bitmap bitmap) {
        if (!isPlaying() || renderView.getWidth() == 0 || renderView.getHeight() == 0) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(bitmap.getWidth() / (float) renderView.getWidth(),
                bitmap.getHeight() / (float) renderView.getHeight());
        renderView.draw(canvas);
        return true;
    }
}
