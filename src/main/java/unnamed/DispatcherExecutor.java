/*
 * Adapts a coroutine dispatcher to java.util.concurrent.Executor. Each submitted Runnable is
 * dispatched with an empty coroutine context, and toString returns the dispatcher's own text.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Executor;

final class DispatcherExecutor implements Executor {
   @FieldOnlyMarker
   @NotNull
   public final CoroutineDispatcher dispatcher;

   public DispatcherExecutor(@NotNull CoroutineDispatcher dispatcher) {
      super();
      this.dispatcher = dispatcher;
   }

   @Override
   public void execute(@NotNull Runnable command) {
      this.dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, command);
   }

   @Override
   @NotNull
   public String toString() {
      return this.dispatcher.toString();
   }
}
