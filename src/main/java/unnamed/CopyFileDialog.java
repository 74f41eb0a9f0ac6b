package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.CopyFileAdapter;
import com.pelveren.lercenker.common.entity.CopyFileInfo;

import java.util.List;

/**
 * Copies files on the camera one after another and shows each file's progress
 * (dialog_copy_list: tv_copy_title, tv_copy_notice and the list dialog_recycler). Copying starts
 * when the dialog is shown. When it ends, successfully or not, or when OK is tapped, the dialog
 * closes and the listener's onViewPictures runs on the main thread.
 */
public class CopyFileDialog extends AlertDialog {
    private final CopyFileAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCopyListener copyListener;

    public CopyFileDialog(@NonNull Context context) {
        super(context);
        adapter = new CopyFileAdapter(context);
        View view = View.inflate(context, R.layout.dialog_copy_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setView(view);
        setCancelable(false);
        // The button leaves the dialog at any time, as a finished copy does.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> onCopyComplete());
        // The adapter reports completion on a timer thread.
        adapter.setOnCompleteListener(() -> mainHandler.post(this::onCopyComplete));
    }

    private void onCopyComplete() {
        if (isShowing()) {
            dismiss();
        }
        if (copyListener != null) {
            copyListener.onViewPictures();
        }
    }

    public void setOnCopyListener(OnCopyListener copyListener) {
        this.copyListener = copyListener;
    }

    public void setData(List<CopyFileInfo> files) {
        adapter.setData(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        adapter.startCopy();
    }

    /**
     * Stops a copy still running on the camera and drops the listener.
     */
    public void release() {
        adapter.cancelCopy();
        mainHandler.removeCallbacksAndMessages(null);
        copyListener = null;
    }

    public interface OnCopyListener {
        void onViewPictures();
    }
}
