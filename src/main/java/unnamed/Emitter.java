/*
 * Suspending sink for values, in the Java form of a Kotlin suspend function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Emitter<T> {
   @Nullable
   Object emit(T value, @NotNull Continuation<? super Unit> continuation);
}
