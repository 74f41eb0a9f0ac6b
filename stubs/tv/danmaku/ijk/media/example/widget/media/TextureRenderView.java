// Stand-in for TextureRenderView of ijkplayer's example app (tv.danmaku.ijk.media.example.widget.
// media; the example app is not a published artifact). The player stand-in decodes nothing, so
// this renderer draws nothing: it is a plain View whose "surface" exists while it is attached
// with a non-zero size, and it sizes itself from the bound player's video size and the aspect
// ratio mode. VideoViewOnclickListener (not in the example app) is what XLiveVideoView and
// PreviewActivity hand it for taps on the picture.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Render view over a plain View; see the file comment. */
public class TextureRenderView extends View implements IRenderView {

    /** Told when the picture is tapped. */
    public interface VideoViewOnclickListener {
        void onClick();
    }

    private final List<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final InternalSurfaceHolder surfaceHolder = new InternalSurfaceHolder();
    private boolean surfaceCreated = false;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private IMediaPlayer boundPlayer;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setVideoViewOnclickListener(VideoViewOnclickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onClick());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        callbacks.add(callback);
        if (surfaceCreated) {
            callback.onSurfaceCreated(surfaceHolder, getWidth(), getHeight());
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWidth() > 0 && getHeight() > 0) {
            surfaceAvailable(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isAttachedToWindow() && w > 0 && h > 0) {
            surfaceAvailable(w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (surfaceCreated) {
            surfaceCreated = false;
            for (IRenderCallback callback : callbacks) {
                callback.onSurfaceDestroyed(surfaceHolder);
            }
        }
        super.onDetachedFromWindow();
    }

    private void surfaceAvailable(int w, int h) {
        if (!surfaceCreated) {
            surfaceCreated = true;
            for (IRenderCallback callback : callbacks) {
                callback.onSurfaceCreated(surfaceHolder, w, h);
            }
        } else {
            for (IRenderCallback callback : callbacks) {
                callback.onSurfaceChanged(surfaceHolder, 0, w, h);
            }
        }
    }

    /**
     * Fits the bound player's video size into the offered bounds by the aspect ratio mode; with
     * no player or no size yet the view takes the bounds it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getSize(heightMeasureSpec);
        int videoW = boundPlayer == null ? 0 : boundPlayer.getVideoWidth();
        int videoH = boundPlayer == null ? 0 : boundPlayer.getVideoHeight();
        if (videoW <= 0 || videoH <= 0 || maxW == 0 || maxH == 0) {
            setMeasuredDimension(maxW, maxH);
            return;
        }
        if (getRotation() % 180 != 0) {
            int t = videoW;
            videoW = videoH;
            videoH = t;
        }
        float ratio;
        switch (aspectRatio) {
            case AR_16_9_FIT_PARENT:
                ratio = 16f / 9f;
                break;
            case AR_4_3_FIT_PARENT:
                ratio = 4f / 3f;
                break;
            default:
                ratio = (float) videoW / videoH;
        }
        int w;
        int h;
        if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
            w = Math.min(videoW, maxW);
            h = Math.min(videoH, maxH);
        } else {
            boolean widerThanBounds = ratio > (float) maxW / maxH;
            // Fit keeps the whole picture inside the bounds; fill covers them.
            boolean byWidth = aspectRatio == AR_ASPECT_FILL_PARENT ? !widerThanBounds : widerThanBounds;
            if (byWidth) {
                w = maxW;
                h = (int) (maxW / ratio);
            } else {
                h = maxH;
                w = (int) (maxH * ratio);
            }
        }
        setMeasuredDimension(w, h);
    }

    private final class InternalSurfaceHolder implements ISurfaceHolder {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            boundPlayer = mp;
            requestLayout();
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public void closeSurface() {
            boundPlayer = null;
        }
    }
}
