package com.pelveren.lercenker.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.R;

import unnamed.DensityUtil;

/**
 * Dialog with a title, a message, one text field and OK / Cancel. OK only closes the dialog until
 * the caller, after show(), puts its own click listener on getButton(BUTTON_POSITIVE); that
 * listener checks the input and dismisses the dialog itself.
 */
public class InputDialog extends AlertDialog {
    private final EditText inputView;

    public InputDialog(@NonNull Context context) {
        super(context);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        FrameLayout container = new FrameLayout(context);
        int padding = DensityUtil.dpToPx(context, 18.0F);
        container.setPadding(padding, 0, padding, 0);
        container.addView(inputView);
        setView(container);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> dismiss());
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> dismiss());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the field and puts the cursor at its end; null empties it.
     */
    public void setInput(String input) {
        inputView.setText(input);
        inputView.setSelection(inputView.getText().length());
    }

    /**
     * The text typed so far, never null.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    /**
     * Typing stops at length characters. Text set before is cut to it.
     */
    public void setMaxLength(int length) {
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        if (inputView.getText().length() > length) {
            setInput(inputView.getText().subSequence(0, length).toString());
        }
    }
}
