package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultUtils {
   // Turns a completion state into a result; a completed-exceptionally state becomes a failure.
   @NotNull
   public static final <T> Object toResult(@Nullable Object state, @NotNull Continuation<? super T> continuation) {
      Object result;
      if (state instanceof CompletedExceptionally) {
         Result.Companion companion = Result.COMPANION;
         // The failure carries the original cause, so the same exception reaches the caller.
         result = Result.box(ResultKt.createFailure(((CompletedExceptionally) state).cause));
      } else {
         Result.Companion companion = Result.COMPANION;
         result = Result.box(state);
      }
      return result;
   }

   // Turns a result into a completion state; a failure becomes completed-exceptionally.
   @Nullable
   public static final <T> Object toCallerState(@NotNull Object result, @NotNull CancellableContinuation<?> caller) {
      Throwable cause = Result.exceptionOrNull(result);
      return cause != null ? new CompletedExceptionally(cause, false) : result;
   }

   // Like toCallerState, but keeps the cancellation handler with a successful value.
   @Nullable
   public static final <T> Object toState(@NotNull Object result, @Nullable Function1<? super Throwable, Unit> onCancellation) {
      // A success without a handler is returned unchanged, not wrapped.
      Throwable cause = Result.exceptionOrNull(result);
      if (cause == null) {
         if (onCancellation != null) {
            result = new CompletedWithCancellation(result, onCancellation);
         }
      } else {
         // A failure drops the handler, since only the cause is kept.
         result = new CompletedExceptionally(cause, false);
      }
      return result;
   }

   // Default-argument form of toState: bit 0 of the mask means no handler was passed.
   public static Object toStateWithDefaults(Object result, Function1 onCancellation, int mask, Object marker) {
      // With bit 0 set a success comes back unwrapped even when a handler is given.
      return toState(result, (mask & 1) != 0 ? null : onCancellation);
   }
}
