package unnamed;

import java.util.concurrent.Executor;

final class DispatcherExecutor implements Executor {
   @FieldOnlyMarker
   @NotNull
   public final Dispatcher dispatcher;

   public DispatcherExecutor(@NotNull Dispatcher dispatcher) {
      super();
      this.dispatcher = dispatcher;
   }

   @Override
   public void execute(@NotNull Runnable command) {
      // Hands the command to the dispatcher with an empty context. The dispatcher decides which
      // thread runs it.
      this.dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, command);
   }

   @Override
   @NotNull
   public String toString() {
      return this.dispatcher.toString();
   }
}
