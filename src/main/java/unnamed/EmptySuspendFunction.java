/*
 * An emitter block that does nothing: invoke ignores the emitter and returns Unit at once, and the
 * private constructor leaves INSTANCE as the only instance.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EmptySuspendFunction implements EmitterBlock {
    @NotNull
    public static final EmptySuspendFunction INSTANCE = new EmptySuspendFunction();

    private EmptySuspendFunction() {
    }

    @Override
    @Nullable
    public Object invoke(@NotNull Emitter<?> emitter, @NotNull Continuation<? super Unit> completion) {
        return Unit.INSTANCE;
    }

}
