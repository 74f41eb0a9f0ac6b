/*
 * Shows one image file scaled to fit and lets the user zoom and pan it. setImage hands decoding to
 * a static single-thread executor, and the result is posted back to the main thread, so the
 * bitmap, matrix and listeners are changed only there. Scale and offsets live in fields, and
 * applyMatrix turns them into the drawing matrix after each zoom, pan and reset. The ready
 * callbacks fire once per image, after both the bitmap and a non-zero view size exist, whichever
 * comes last.
 */
package com.pelveren.lercenker.common.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photo view with pinch and double-tap zoom and panning. The image file is decoded off the main
 * thread, sampled down to at most twice the view size, and fitted into the view (min scale).
 * While the image is not zoomed in, a horizontal swipe is reported to the {@link SlideListener}
 * (left: next, right: previous), if {@link #slideEnabled}.
 */
public class ZoomImageView extends View {
    /**
     * Static, so the decodes of all instances queue on one background thread and run one at a time
     * in submission order.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    /** Fraction of the view width a swipe must cover to count as a slide. */
    private static final float SLIDE_THRESHOLD = 0.2f;

    /** Whether swipes on the unzoomed image are reported as slides. */
    public boolean slideEnabled = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Null until a decode for the current source succeeds, and again after releaseBitmap; each use
     * checks it first or runs only after such a check.
     */
    private Bitmap bitmap;
    /**
     * The latest requested image; onDecoded compares against it by identity to drop the results of
     * superseded requests.
     */
    private ImageSource source;
    private ImageEventListener imageEventListener;
    private SlideListener slideListener;
    private boolean zoomEnabled = true;
    private float doubleTapZoomScale = 2f;
    /**
     * Scale at which the whole bitmap fits the view; zoomTo never lets scale go below it.
     */
    private float minScale = 1f;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    /**
     * Horizontal finger travel of the current gesture while not zoomed in, negative for leftward
     * movement; reset at touch-down and at up or cancel.
     */
    private float slideDistance;
    private boolean readyReported;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so multiplying
                // accumulates the pinch into the total scale.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                slideDistance = 0;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || bitmap == null) {
                    return false;
                }
                // Acts as a toggle: a zoomed-in image returns to the fitted scale, otherwise it
                // zooms to the double-tap scale, never below the fitted one.
                float target = isZoomedIn() ? minScale : Math.max(minScale, doubleTapZoomScale);
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (bitmap == null || scaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector's dx is the previous minus the current position, so subtracting
                // moves the image with the finger; when not zoomed in, the travel is collected for
                // a slide instead.
                if (isZoomedIn()) {
                    translateX -= dx;
                    translateY -= dy;
                    applyMatrix();
                } else {
                    slideDistance -= dx;
                }
                return true;
            }
        });
    }

    public void setImage(ImageSource imageSource) {
        releaseBitmap();
        this.source = imageSource;
        readyReported = false;
        // imageSource must not be null, since its path is read here.
        final String path = imageSource.getPath();
        // Before layout the view size can be 0, so the screen size serves as a floor; a 0x0 view
        // on a 1080x1920 screen gives limits of 2160x3840.
        final int maxWidth = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels) * 2;
        final int maxHeight = Math.max(getHeight(), getResources().getDisplayMetrics().heightPixels) * 2;
        DECODER.execute(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                decoded = decode(path, maxWidth, maxHeight);
                if (decoded == null) {
                    error = new IllegalStateException("Cannot decode " + path);
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            // The source is passed along so onDecoded can tell whether a newer image was requested
            // meanwhile.
            mainHandler.post(() -> onDecoded(imageSource, result, failure));
        });
    }

    static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still reach a limit. For an 8000x6000
        // file and limits 2160x3840: 4000 ≥ 2160 gives sample 2, then 2000 and 1500 are below both
        // limits, so it decodes at 4000x3000.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void onDecoded(ImageSource imageSource, Bitmap result, Exception error) {
        // recycle() sets source to null, so a decode finishing after detach also ends here and its
        // bitmap is freed.
        if (imageSource != source) {
            // A newer image was set meanwhile.
            if (result != null) {
                result.recycle();
            }
            return;
        }
        if (error != null) {
            if (imageEventListener != null) {
                imageEventListener.onImageLoadError(error);
            }
            return;
        }
        bitmap = result;
        // Does nothing while the view has no size; onSizeChanged repeats the fit later.
        resetScale();
        invalidate();
        reportReady();
    }

    private void reportReady() {
        // Both onDecoded and onSizeChanged call this, in either order; the flag limits it to one
        // report per image.
        if (readyReported || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        readyReported = true;
        if (imageEventListener != null) {
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
    }

    private void resetScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1000x500 bitmap in a 500x500 view gives min(0.5, 1.0) = 0.5, drawn 500x250 with
        // translateY 125.
        minScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        scale = minScale;
        translateX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        translateY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        applyMatrix();
    }

    private boolean isZoomedIn() {
        // The 1% tolerance makes a pinch back to about the fitted size count as not zoomed, so
        // slides and double-tap zoom-in work again.
        return scale > minScale * 1.01f;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        if (!zoomEnabled || bitmap == null) {
            return;
        }
        // The upper bound is the larger of doubleTapZoomScale and minScale ×
        // max(doubleTapZoomScale, 2) × 2; with minScale 0.5 and double-tap 2 it is max(2, 2) = 2.
        newScale = Math.max(minScale, Math.min(newScale, Math.max(doubleTapZoomScale, minScale * Math.max(doubleTapZoomScale, 2f) * 2f)));
        // Keeps the image point under the focus fixed: focus 100, translateX 0, scale 1 to 2 gives
        // -100, and image x 100 then lands at -100 + 200 = 100.
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        applyMatrix();
    }

    /** Keeps the image inside the view, centred along any side where it is smaller. */
    private void applyMatrix() {
        // Callers must have checked that the bitmap is non-null.
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // In a 500-wide view an 800-wide image has translateX clamped into [-300, 0], so no gap
        // shows at either side.
        translateX = width <= getWidth() ? (getWidth() - width) / 2f : Math.min(0, Math.max(getWidth() - width, translateX));
        translateY = height <= getHeight() ? (getHeight() - height) / 2f : Math.min(0, Math.max(getHeight() - height, translateY));
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the image and drops the current zoom.
        resetScale();
        reportReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The scale detector runs first so its isInProgress is current when onScroll checks it.
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A slide is decided only at the end of a gesture and only when not zoomed in; in a
        // 1000-wide view, 250 px of leftward travel gives -250, past 200, so onSlideNext fires.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isZoomedIn()) {
            if (slideEnabled && slideListener != null && Math.abs(slideDistance) > getWidth() * SLIDE_THRESHOLD) {
                if (slideDistance < 0) {
                    slideListener.onSlideNext();
                } else {
                    slideListener.onSlidePrevious();
                }
            }
            slideDistance = 0;
        }
        return true;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            // Returns to the fitted view, since zoomTo ignores gestures while zoom is off.
            resetScale();
        }
    }

    /** Scale (view pixels per image pixel) that a double tap zooms to from the fitted image. */
    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    public void setOnImageEventListener(ImageEventListener imageEventListener) {
        this.imageEventListener = imageEventListener;
        // Replays the ready callbacks to a listener set after the image became ready.
        if (readyReported && imageEventListener != null) {
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public boolean isReady() {
        return readyReported;
    }

    private void releaseBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            // onImageReleased is sent only when a bitmap was actually held.
            if (imageEventListener != null) {
                imageEventListener.onImageReleased();
            }
        }
    }

    /** Frees the image; the view shows nothing until setImage is called again. */
    public void recycle() {
        // Clearing source makes any decode still running discard its bitmap in onDecoded.
        source = null;
        releaseBitmap();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the view shows nothing until setImage is called again.
        recycle();
    }

    public interface ImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onImageReleased();
    }

    public interface SlideListener {
        void onSlideNext();

        void onSlidePrevious();
    }
}
