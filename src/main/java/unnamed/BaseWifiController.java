package unnamed;

import android.os.Bundle;

import com.pelveren.open.android.assistlink.util.Action;
import com.pelveren.open.android.assistlink.util.Consumer;

/**
 * Base of one step of the BLE setup (scan, credential read): started with its arguments, it
 * reports one Bundle or one error code. Once stopped, nothing more is reported until the next
 * start.
 */
public abstract class BaseWifiController {

    /**
     * Set by stop, cleared by start.
     */
    protected volatile boolean cancelled = false;
    private final Action onStopped;
    private final Consumer<Bundle> onSuccess;
    private final Consumer<Integer> onError;

    /**
     * onStopped runs when the step is stopped, so the caller can start again.
     */
    public BaseWifiController(Action onStopped, Consumer<Bundle> onSuccess, Consumer<Integer> onError) {
        this.onStopped = onStopped;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public BaseWifiController(Consumer<Bundle> onSuccess, Consumer<Integer> onError) {
        this(null, onSuccess, onError);
    }

    public void start(Bundle args) {
        cancelled = false;
    }

    public void stop() {
        cancelled = true;
        if (onStopped != null) {
            onStopped.run();
        }
    }

    protected void notifySuccess(Bundle result) {
        if (!cancelled && onSuccess != null) {
            onSuccess.accept(result);
        }
    }

    protected void notifyError(int code) {
        if (!cancelled && onError != null) {
            onError.accept(code);
        }
    }
}
