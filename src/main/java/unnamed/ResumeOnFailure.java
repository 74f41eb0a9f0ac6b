/*
 * Completion handler that, when run, cancels through the job only while the deferred is still
 * active. It passes the deferred and the block to getJob().cancelWith.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;
import org.jetbrains.annotations.Nullable;

final class ResumeOnFailure<T, R> extends BaseJob {
    private final Deferred<R> deferred;
    private final Function2<T, Continuation<? super R>, Object> block;

    public ResumeOnFailure(Deferred<? super R> deferred, Function2<? super T, ? super Continuation<? super R>, ?> binaryOperation) {
        this.deferred = (Deferred<R>) deferred;
        this.block = (Function2<T, Continuation<? super R>, Object>) (Function2) binaryOperation;
    }

    @Override
    public Object invoke(Object th) {
        // The argument is cast to Throwable. A null cause passes through, but a non-Throwable
        // value throws ClassCastException.
        onCancelled((Throwable) th);
        return Unit.INSTANCE;
    }

    @Override
    public void onCancelled(@Nullable Throwable cause) {
        // A deferred that has already completed or been cancelled is left alone.
        if (this.deferred.isActive()) {
            getJob().cancelWith(this.deferred, this.block);
        }
    }
}
