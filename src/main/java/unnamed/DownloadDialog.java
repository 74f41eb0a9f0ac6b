package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.DownloadListAdapter;

import java.util.List;

/**
 * Download queue dialog (dialog_download: the list recycler_file_download_list, and the buttons
 * btn_file_download_pause and btn_file_download_cancel for all tasks). The tasks run through
 * {@link DownloadListAdapter}, at most three at once. When the list has emptied the dialog closes
 * and the listener learns whether any task was removed, failed or cancelled.
 */
public class DownloadDialog extends AlertDialog {
    private final DownloadListAdapter adapter;
    private Listener listener;
    private boolean paused;

    public DownloadDialog(@NonNull Context context) {
        super(context);
        adapter = new DownloadListAdapter(context);
        View view = View.inflate(context, R.layout.dialog_download, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_file_download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_file_download_cancel).setOnClickListener(v -> adapter.removeAll(true));
        view.findViewById(R.id.btn_file_download_pause).setOnClickListener(v -> togglePause());
        setView(view);
        setCancelable(false);
        adapter.setStateListener(this::onListEmptied);
    }

    private void togglePause() {
        paused = !paused;
        if (paused) {
            adapter.pauseAll();
        } else {
            adapter.resumeAll();
        }
    }

    private void onListEmptied(boolean hasError) {
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            listener.onDownloadResult(hasError);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Adds the tasks to the queue and starts them.
     */
    public void setTasks(List<DownloadTask2> tasks) {
        paused = false;
        adapter.addTasks(tasks);
        adapter.notifyDataSetChanged();
    }

    /**
     * Cancels every task still in the queue and drops the listener.
     */
    public void release() {
        listener = null;
        adapter.removeAll(false);
    }

    public interface Listener {
        /**
         * @param hasError true when a task was removed, failed or was cancelled
         */
        void onDownloadResult(boolean hasError);
    }
}
