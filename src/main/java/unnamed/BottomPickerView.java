package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The dialog the option and time pickers show in: full width, at the bottom of the screen.
 */
abstract class BottomPickerView {
    protected final Dialog dialog;

    BottomPickerView(Context context) {
        dialog = new Dialog(context);
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
