package unnamed;

/**
 * Suspending-style emit: the result may signal suspension, with the continuation resumed later.
 */
public interface Emitter<T> {
   @MaybeNull
   Object emit(T value, @NotNull Continuation<? super Unit> continuation);
}
