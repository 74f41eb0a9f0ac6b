/*
 * Makes a cancellation handler run at most once: compare-and-set flips _invoked from 0 to 1, and
 * only the call that wins passes its cause to the handler.
 */
package unnamed;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

final class InvokeOnce extends CancelHandler {
   private static final AtomicIntegerFieldUpdater _invoked$volatile$FU = AtomicIntegerFieldUpdater.newUpdater(InvokeOnce.class, "_invoked");
   @NotNull
   private final Function1<Throwable, Unit> handler;
   @NotNull
   private volatile int _invoked;

   public InvokeOnce(@NotNull Function1<? super Throwable, Unit> handler) {
      this.handler = (Function1<Throwable, Unit>) handler;
      this._invoked = 0;
   }

   @Override
   public Object invoke(Object var1) {
      this.invoke((Throwable)var1);
      return Unit.INSTANCE;
   }

   @Override
   public void invoke(@Nullable Throwable cause) {
      // Only the first call reaches the handler
      if (_invoked$volatile$FU.compareAndSet(this, 0, 1)) {
         this.handler.invoke(cause);
      }

   }
}
