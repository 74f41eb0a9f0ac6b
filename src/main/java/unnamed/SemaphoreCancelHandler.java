/*
 * Cancellation callback tied to a PermitSemaphore and a permit count. When it is invoked, either
 * as a Kotlin function through invoke or directly through handleCancellation, it releases that
 * many permits back to the semaphore and ignores the cause.
 */
package unnamed;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SemaphoreCancelHandler extends CancellationHandler {
    @NotNull
    private final PermitSemaphore semaphore;
    private final int permits;

    public SemaphoreCancelHandler(@NotNull PermitSemaphore semaphore, int permits) {
        this.semaphore = semaphore;
        this.permits = permits;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to Throwable, and Unit is returned to satisfy the function
        // signature.
        handleCancellation((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void handleCancellation(@Nullable Throwable cause) {
        this.semaphore.release(this.permits);
    }

    @Override
    @NotNull
    public String toString() {
        return "CancelSemaphoreAcquisitionHandler[" + this.semaphore + ", " + this.permits + ']';
    }
}
