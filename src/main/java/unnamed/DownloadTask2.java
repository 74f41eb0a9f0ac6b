package unnamed;

import android.content.Context;

/**
 * One row of the download list: a file (entity DownloadTask) or a photo + clip pair
 * (CompositeDownloadTask). Status codes: 0 waiting, 1 downloading, 2 paused, 3 cancelled,
 * 4 finished, 5 failed.
 */
public abstract class DownloadTask2 {

    /**
     * Shown as the row's title.
     */
    protected String name;
    protected volatile int state = 0;
    protected long totalSize;
    protected long currentSize;
    protected DownloadCallback callback;

    public DownloadTask2(String name, long totalSize) {
        this.name = name;
        this.totalSize = totalSize;
    }

    public abstract boolean start();

    public abstract void pause();

    public abstract void cancel(boolean clearRecord);

    /**
     * Stores the status and tells the callback, which redraws the row.
     */
    public void setState(int state) {
        this.state = state;
        if (callback != null) {
            callback.onStatusChanged();
        }
    }

    public void setStatus(int status) {
        setState(status);
    }

    public int getStatus() {
        return state;
    }

    public String getName() {
        return name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getDownloadedSize() {
        return getCurrentSize();
    }

    /**
     * Percent, 0 to 100.
     */
    public int getProgress() {
        return totalSize == 0 ? 0 : (int) (getCurrentSize() * 100f / totalSize);
    }

    /**
     * 1 for a single file.
     */
    public int getType() {
        return 0;
    }

    public int getTaskCount() {
        return 1;
    }

    /**
     * Keeps the callback for getCallback and hands it to the task through setListener.
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
        setListener(callback);
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    /**
     * Hook for subclasses that pass the callback on to their download.
     */
    public void setListener(DownloadCallback callback) {
    }

    public void bindContext(Context context) {
        if (callback != null) {
            callback.setContext(context);
        }
    }

    /**
     * Binds the context the callback works with and starts the download.
     */
    public void execute(Context context) {
        bindContext(context);
        start();
    }

    /**
     * Starts a waiting or paused download; false when it did not start.
     */
    public boolean tryStart() {
        return start();
    }

    public void deleteTarget() {
    }

    public void deleteTempFiles() {
    }

    /**
     * Lets go of the callback once the row is done with.
     */
    public void clean() {
        callback = null;
    }
}
