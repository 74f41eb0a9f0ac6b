/*
 * Extends the zoomable image view so that a listener learns when a touch gesture begins and when
 * it ends. Every event still reaches the parent's zoom handling unchanged. A running count of
 * downs minus ups and cancels decides when each callback fires, and the listener is optional and
 * may be set or replaced at any time.
 */
package com.pelveren.lercenker.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.common.view.subscaleview.ZoomImageView;

import unnamed.LazyLogger;

public class TouchableZoomImageView
        extends ZoomImageView
{
    /**
     * Callbacks for the start and end of a touch; both run synchronously inside onTouchEvent,
     * before the parent handles the event.
     */
    interface PressListener {
        public void onPress();

        public void onUplift();
    }

    /**
     * Counts downs minus ups and cancels. onPress fires only on the step from 0, and onUplift only
     * on an up or cancel that brings it back to 0.
     */
    private int pressCount = 0;
    private PressListener pressListener;

    public TouchableZoomImageView(final Context context) {
        super(context);
    }

    public TouchableZoomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        // getAction is compared unmasked, so a second finger's ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP fall to default; a plain gesture takes pressCount from 0 to 1 on the
        // first down and back to 0 on the final up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressCount == 0 && pressListener != null) {
                    LazyLogger.log(() -> "ACTION_MOVE:onPress");
                    pressListener.onPress();
                }
                pressCount += 1;
                break;
            case MotionEvent.ACTION_UP:
                pressCount -= 1;
                if (pressCount == 0) {
                    if (pressListener != null) {
                        LazyLogger.log(() -> "ACTION_MOVE:onUplift");
                        pressListener.onUplift();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel lowers the count and fires onUplift like an up.
                pressCount -= 1;
                if (pressCount == 0 && pressListener != null) {
                    LazyLogger.log(() -> "ACTION_CANCEL:onUplift");
                    pressListener.onUplift();
                }
                break;
            default:
                break;
        }

        // The parent's result is returned as is, so the listener never consumes or blocks a
        // gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Passing null stops the callbacks while the count keeps running, so a listener set
     * mid-gesture may get onUplift without an earlier onPress.
     */
    public void setPressListener(final PressListener pressListener) {
        this.pressListener = pressListener;
    }
}
