package unnamed;

/**
 * Immutable link in a frame chain; a null caller frame ends the chain.
 */
public final class StackFrame implements Frame {
   @MaybeNull
   private final Frame callerFrame;
   @NotNull
   private final StackTraceElement stackTraceElement;

   @Override
   @MaybeNull
   public Frame getCallerFrame() {
      return this.callerFrame;
   }

   @Override
   @NotNull
   public StackTraceElement getStackTraceElement() {
      return this.stackTraceElement;
   }

   public StackFrame(@MaybeNull Frame callerFrame, @NotNull StackTraceElement stackTraceElement) {

      this.callerFrame = callerFrame;
      this.stackTraceElement = stackTraceElement;
   }
}
