package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeat clicks: a click within {@link #MIN_INTERVAL_MS} of the last
 * one that got through is ignored. Subclasses handle the clicks in {@link #onSafeClick}.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
