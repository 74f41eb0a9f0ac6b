/*
 * Handler that forwards each message to a Callback held through a WeakReference, so the handler
 * does not keep the callback reachable; once the callback is collected, messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {

    public WeakReference<WeakHandler.Callback> listener;

    public WeakHandler(WeakHandler.Callback listener) {
        this.listener = new WeakReference<>(listener);
    }

    public WeakHandler(Looper looper, WeakHandler.Callback listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's own handleMessage does nothing, so this call does not affect dispatch.
        super.handleMessage(msg);
        WeakHandler.Callback callback = this.listener.get();
        if (callback != null) {
            callback.onMessage(msg);
        }

    }

    public interface Callback {
        void onMessage(Message msg);
    }
}
