/*
 * Starts coroutines and runs blocks in another context. The $default entry points fill in defaults
 * picked by the bit mask and pass on to CoroutineStarts. async and launch merge the scope's
 * context with the given one and build a lazy or an eager coroutine depending on the start mode.
 * withContext compares the merged context with the caller's context and takes one of three paths:
 * run in place, run undispatched with thread-context values swapped in, or dispatch to another
 * dispatcher. Any of these paths may return the suspension marker instead of a value.
 */
package unnamed;

final class BuildersKt {
    private static final int UNDECIDED = 0;
    private static final int SUSPENDED = 1;
    private static final int RESUMED = 2;

    /**
     * Bit 1 of i means no context was passed, so the empty context is used, and bit 2 means no
     * start mode, so DEFAULT is used; for example i = 2 keeps the given context but replaces
     * start, and i = 3 replaces both.
     */
    public static Deferred async$default(CoroutineScope coroutineScope, CoroutineContext context, CoroutineStart start, Function2 function2, int i, Object obj) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return CoroutineStarts.startAsync(coroutineScope, context, start, function2);
    }

    @NotNull
    public static final <T> Deferred<T> async(@NotNull CoroutineScope receiver, @NotNull CoroutineContext context, @NotNull CoroutineStart start, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) {
        DeferredCoroutine it;
        CoroutineContext newContext = CoroutineContexts.newCoroutineContext(receiver, context);
        // A lazy coroutine keeps function2 and runs it only when it is first started or awaited,
        // while the eager one receives the block through the start call below.
        if (start.isLazy()) {
            it = new LazyDeferredCoroutine<>(newContext, function2);
        } else {
            it = new DeferredCoroutine<>(newContext, true);
        }
        // The coroutine is passed both as the receiver of the block and as the coroutine being
        // started, so the block runs with the new coroutine as its scope.
        it.start(start, it, function2);
        return it;
    }

    public static Job launch$default(CoroutineScope coroutineScope, CoroutineContext context, CoroutineStart start, Function2 function2, int i, Object obj) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return CoroutineStarts.startLaunch(coroutineScope, context, start, function2);
    }

    @NotNull
    public static final Job launch(@NotNull CoroutineScope receiver, @NotNull CoroutineContext context, @NotNull CoroutineStart start, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2) {
        AbstractCoroutine it;
        CoroutineContext newContext = CoroutineContexts.newCoroutineContext(receiver, context);
        // Same lazy-or-eager choice as in async, but the coroutines built here yield no value,
        // only a Job.
        if (start.isLazy()) {
            it = new LazyStandaloneCoroutine(newContext, function2);
        } else {
            it = new StandaloneCoroutine(newContext, true);
        }
        it.start(start, it, function2);
        return it;
    }

    private static final <T> Object coroutineScopeImpl(CoroutineDispatcher dispatcher, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        Object result = CoroutineStarts.withContext(dispatcher, block, continuation);
        InlineMarker.mark(1);
        return result;
    }

    /**
     * Runs the block with the dispatcher merged into the caller's context through
     * CoroutineStarts.withContext; the result is either the block's value or the suspension
     * marker.
     */
    @MaybeNull
    public static final <T> Object coroutineScope(@NotNull CoroutineDispatcher dispatcher, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2, @NotNull Continuation<? super T> continuation) {
        return CoroutineStarts.withContext(dispatcher, function2, continuation);
    }

    @MaybeNull
    public static final <T> Object withContext(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2, @NotNull Continuation<? super T> continuation) {
        Object obj;
        CoroutineContext oldContext = continuation.getContext();
        CoroutineContext newContext = CoroutineContexts.newCoroutineContext(oldContext, coroutineContext);
        // The merged context is checked before any coroutine is built, so a failure here means the
        // block never runs.
        CoroutineChecks.validate(newContext);
        // An identical context means nothing changes, so the block runs in place in a
        // ScopeCoroutine and its value, or the suspension marker, comes straight back.
        if (newContext == oldContext) {
            ScopeCoroutine coroutine = new ScopeCoroutine<>(newContext, continuation);
            obj = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, function2);
        } else {
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            // Same dispatcher: run undispatched with the new thread context applied
            if (Intrinsics.areEqual(newContext.get(key), oldContext.get(key))) {
                UndispatchedCoroutine coroutine2 = new UndispatchedCoroutine<>(newContext, continuation);
                // The values swapped in must be restored in finally, even when the block throws,
                // or the calling thread would keep the new context's thread-local values.
                Object oldValues = ThreadContextKt.updateThreadContext(newContext, null);
                try {
                    obj = UndispatchedKt.startUndispatchedOrReturn(coroutine2, coroutine2, function2);
                } finally {
                    ThreadContextKt.restoreThreadContext(newContext, oldValues);
                }
            } else {
                // A different dispatcher means the block is started cancellably on that
                // dispatcher, and getResult gives its value if it has already finished, otherwise
                // the suspension marker.
                DispatchedCoroutine coroutine3 = new DispatchedCoroutine<>(newContext, continuation);
                CancellableKt.startCoroutineCancellable$default(function2, coroutine3, coroutine3, null, 4, null);
                obj = coroutine3.getResult();
            }
        }
        // On suspension the debug probes are told about the caller's continuation before the
        // marker is returned, and that continuation is resumed later with the result.
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return obj;
    }
}
