package unnamed;

import com.pelveren.android.corebase.download.Task;

/**
 * One file of a CompositeDownloadTask. The task is null when the file was already on disk
 * (completed true).
 */
public class FileTask {

    private final Task task;
    private final long total;
    private final boolean completed;

    public FileTask(Task task, long total, boolean completed) {
        this.task = task;
        this.total = total;
        this.completed = completed;
    }

    public Task getTask() {
        return task;
    }

    /**
     * Size of the file in bytes as the camera lists it.
     */
    public long getTotal() {
        return total;
    }

    public boolean isCompleted() {
        return completed;
    }
}
