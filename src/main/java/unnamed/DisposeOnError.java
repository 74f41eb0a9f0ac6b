/*
 * Handles an error by disposing the held DisposableHandle and ignoring the Throwable. invoke lets
 * the handler serve as a one-argument Kotlin function that returns Unit.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisposeOnError extends ErrorHandler {
    @NotNull
    private final DisposableHandle disposable;

    public DisposeOnError(@NotNull DisposableHandle disposable) {
        this.disposable = disposable;
    }

    @Override
    public Object invoke(Object p1) {
        // An argument that is neither null nor a Throwable makes this cast throw
        // ClassCastException.
        this.onError((Throwable)p1);
        return Unit.INSTANCE;
    }

    @Override
    public void onError(@Nullable Throwable t) {
        this.disposable.dispose();
    }
}
