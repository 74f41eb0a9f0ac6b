package unnamed;

/**
 * A piece of work handed to a connect attempt, run once the camera accepts the connection. Not
 * the download record com.pelveren.android.corebase.download.Task.
 */
public interface Task {
    void run();
}
