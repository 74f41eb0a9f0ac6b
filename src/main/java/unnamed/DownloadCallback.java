package unnamed;

import android.content.Context;

/**
 * What the download list hears of a DownloadTask2. Every event is empty by default.
 */
public abstract class DownloadCallback {

    protected Context context;

    public DownloadCallback(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    public void onProgress(long current, long total) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onCancel() {
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }

    /**
     * The task's status code changed.
     */
    public void onStatusChanged() {
    }
}
