package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread. post always queues, even when called on the main thread.
 */
public final class MainThreadRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
