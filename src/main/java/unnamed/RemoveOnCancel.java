/*
 * Cancellation handler that unlinks a lock-free list node when it is invoked, whatever the cause,
 * including a null cause.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RemoveOnCancel extends CancelHandler {
    @NotNull
    private final LockFreeLinkedListNode node;

    @Override
    public Object invoke(Object o) {
        // The generic function entry point casts its argument to Throwable and returns Unit, as a
        // Kotlin function type expects.
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke(@Nullable Throwable cause) {
        this.node.remove();
    }

    @Override
    @NotNull
    public String toString() {
        return "RemoveOnCancel[" + this.node + ']';
    }

    public RemoveOnCancel(@NotNull LockFreeLinkedListNode node) {
        this.node = node;
    }

}
