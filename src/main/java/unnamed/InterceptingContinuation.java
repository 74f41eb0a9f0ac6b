/*
 * Base continuation that keeps its coroutine context and lazily wraps itself through the context's
 * ContinuationInterceptor. intercepted() asks the interceptor once and caches the answer, falling
 * back to this object when there is no interceptor or it returns null. releaseIntercepted() hands
 * a cached wrapper other than this object back to the interceptor, then stores
 * CompletedContinuation.INSTANCE in the slot.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.SinceKotlin;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nContinuationImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ContinuationImpl.kt\nkotlin/coroutines/jvm/internal/ContinuationImpl\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,168:1\n1#2:169\n*E\n"})
@SinceKotlin(version = "1.3")
public abstract class InterceptingContinuation extends BaseContinuationImpl {
    @Nullable
    private transient Continuation<Object> intercepted;
    @Nullable
    private final CoroutineContext _context;

    public InterceptingContinuation(@Nullable Continuation<Object> completion, @Nullable CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    public InterceptingContinuation(@Nullable Continuation<Object> completion) {
        // The context is taken from completion. A null completion leaves it null, and getContext()
        // then fails its not-null check.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    @NotNull
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    @NotNull
    public final Continuation<Object> intercepted() {
        // After releaseIntercepted has run, the field holds CompletedContinuation.INSTANCE, so
        // this returns that rather than asking the interceptor again.
        Continuation current = this.intercepted;
        if (current == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor)this.getContext().get(ContinuationInterceptor.Key);
            current = interceptor != null ? interceptor.interceptContinuation((Continuation)this) : null;
            if (current == null) {
                current = (Continuation)this;
            }

            this.intercepted = current;
        }

        return current;
    }

    @Override
    protected void releaseIntercepted() {
        Continuation currentIntercepted = this.intercepted;
        // Nothing is released when intercepted() was never called or when it resolved to this
        // object itself.
        if (currentIntercepted != null && currentIntercepted != (Continuation)this) {

            CoroutineContext.Element element = this.getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor)element;
            interceptor.releaseInterceptedContinuation(currentIntercepted);
        }

        // Set even when nothing was released, so the continuation is marked as finished.
        this.intercepted = (Continuation)CompletedContinuation.INSTANCE ;
    }
}
