package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Repeating timer on the main thread: after start(period, tick) the tick gets the number of
 * periods passed (1, 2, ...) once per period until cancel(). A new start replaces the old run.
 */
public class TickTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void start(long periodMillis, OnTick<Long> onTick) {
        cancel();
        final long startTime = SystemClock.uptimeMillis();
        pending = new Runnable() {
            private long count = 0;

            @Override
            public void run() {
                count++;
                onTick.accept(count);
                // Scheduled against the start time so the ticks do not drift.
                if (pending == this) {
                    handler.postAtTime(this, startTime + (count + 1) * periodMillis);
                }
            }
        };
        handler.postAtTime(pending, startTime + periodMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public interface OnTick<T> {
        void accept(T value);
    }
}
