/*
 * Wraps AlertDialog so that both of its buttons report to the dialog itself, and onClick turns a
 * positive or negative click into a call on one of two listener fields. Only the one-argument
 * constructor adds the buttons. The listener setters may run before or after show, since onClick
 * reads the fields at click time.
 */
package com.pelveren.lercenker.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.R;

/**
 * Dialog with OK and Cancel buttons whose clicks go to an optional OnConfirmListener or
 * CancelListener; the dialog closes after either click even when no listener is set.
 */
public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private OnConfirmListener confirmListener;
    private CancelListener cancelListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        // The dialog is its own click listener, so every button click lands in onClick; calling
        // super skips the setButton overrides further down.
        super.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        super.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        // Back key and outside touch cancel the dialog without reaching cancelListener, which only
        // the negative button calls.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Unlike the one-argument constructor, this one adds no buttons.
     */
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The OnCancelListener here is the platform one for back or outside-touch cancels, separate
     * from the cancelListener field.
     */
    public ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (confirmListener != null) {
                // This dialog carries no payload, so confirm always passes null.
                confirmListener.onConfirm(null);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    // Only the listener variant of setButton is supported; the others are ignored.
    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {

    }

    /**
     * Kept as a pass-through so PolicyDialog can relabel a button; a second call for the same
     * button replaces the first.
     */
    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        super.setButton(whichButton, text, listener);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Drawable icon, OnClickListener listener) {

    }

    public interface OnConfirmListener {
        void onConfirm(Object data);
    }

    public interface CancelListener {
        void onCancel();
    }


}
