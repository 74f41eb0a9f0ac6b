/*
 * Base continuation for restricted suspension: construction rejects a completion with a non-empty
 * context, and the context reported is the empty one.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Any class inheriting this class must have [EmptyCoroutineContext] as its context.
 */
@SinceKotlin(version = "1.3")
public abstract class RestrictedContinuation extends ContinuationImpl {
    public RestrictedContinuation(@Nullable Continuation<Object> completion) {
        super(completion);
        // A null completion is accepted, while a completion whose context is anything other than
        // the empty context fails at construction.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    @NotNull
    public CoroutineContext getContext() {
        // Returns the empty context regardless of the completion's context, unless a subclass
        // overrides it.
        return EmptyCoroutineContext.INSTANCE;
    }
}
