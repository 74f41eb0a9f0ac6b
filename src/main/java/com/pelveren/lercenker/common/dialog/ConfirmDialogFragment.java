/*
 * Shows a delete confirmation as a DialogFragment and hands the object given to setData to the
 * confirm listener when OK is pressed. Data and listener live only in fields, so both are set
 * before the dialog is shown.
 */
package com.pelveren.lercenker.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelveren.lercenker.R;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Stays null unless setData is called, in which case the listener receives null.
     */
    private Object data = null;
    private ConfirmDialog.OnConfirmListener confirmListener;

    public void setConfirmListener(ConfirmDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The prompt goes in the title; no message body is set.
        builder.setTitle(getContext().getString(R.string.dialog_confirm_message_delete))
        .setPositiveButton(
                getContext().getString(R.string.ok), this::onConfirmClick
        ).setNegativeButton(
                getContext().getString(R.string.cancel),
                null
        ).setCancelable(true);

        return builder.create();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        confirmListener.onConfirm(data);
    }

    public interface ConfirmCallback {
        void onConfirm(Object data);
    }
}
