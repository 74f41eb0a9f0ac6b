/*
 * Cancel handler that disposes the wrapped DisposableHandle each time it is invoked, whatever the
 * cause, including null.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 在取消时释放指定的 [handle]。
 */
final class DisposeOnCancel extends CancelHandler {
    @NotNull
    private final DisposableHandle handle;

    public DisposeOnCancel(@NotNull DisposableHandle handle) {
        super();
        this.handle = handle;
    }

    @Override
    public Object invoke(Object cause) {
        // The untyped entry point casts its argument to Throwable, so a non-Throwable argument
        // throws ClassCastException, and it returns Unit to satisfy the function contract.
        invoke((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke(@Nullable Throwable cause) {
        this.handle.dispose();
    }

    @Override
    @NotNull
    public String toString() {
        return "DisposeOnCancel[" + this.handle + ']';
    }
}
