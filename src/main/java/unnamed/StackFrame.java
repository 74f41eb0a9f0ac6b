/*
 * Immutable coroutine stack frame that pairs a stack trace element with a link to its caller;
 * instances chained through getCallerFrame form a walkable stack that ends where the caller is
 * null.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StackFrame implements CoroutineStackFrame {
   @Nullable
   private final CoroutineStackFrame callerFrame;
   @NotNull
   private final StackTraceElement stackTraceElement;

   @Override
   @Nullable
   public CoroutineStackFrame getCallerFrame() {
      return this.callerFrame;
   }

   @Override
   @NotNull
   public StackTraceElement getStackTraceElement() {
      return this.stackTraceElement;
   }

   /**
    * Neither argument is checked here.
    */
   public StackFrame(@Nullable CoroutineStackFrame callerFrame, @NotNull StackTraceElement stackTraceElement) {

      this.callerFrame = callerFrame;
      this.stackTraceElement = stackTraceElement;
   }
}
