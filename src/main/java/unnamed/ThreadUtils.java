package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Moves work off or onto the main thread.
 */
public final class ThreadUtils {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "lercenker-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs the task on a background thread.
     */
    public static void runOnWorker(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Hands the value to the callback later on the main thread (after the current main-thread
     * work), so the caller returns first.
     */
    public static <T> void runAsync(T value, Consumer<T> callback) {
        MAIN.post(() -> callback.accept(value));
    }
}
