/*
 * A CompletedExceptionally result that records why a continuation was cancelled, plus a one-shot
 * resumed flag set through an atomic field updater.
 */
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationCancellation extends CompletedExceptionally {
    /**
     * The updater performs compare-and-set on the volatile _resumed field without a separate
     * atomic object.
     */
    private static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation.class, "_resumed");
    @NotNull
    private volatile int _resumed = 0;

    public ContinuationCancellation(@NotNull Continuation<?> continuation, @Nullable Throwable cancelCause, boolean fromSubmission) {
        // With no cause given, a CancellationException is made whose message names the
        // continuation.
        super((cancelCause != null) ? cancelCause : new CancellationException("Continuation " + continuation + " was cancelled normally"), fromSubmission);
    }

    public final boolean markResumed() {
        // Only the first caller moves the flag from 0 to 1 and gets true; every later call gets
        // false.
        return RESUMED_UPDATER.compareAndSet(this, 0, 1);
    }
}
