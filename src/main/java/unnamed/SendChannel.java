/*
 * Sending side of a Kotlin channel as seen from Java: suspend functions take a Continuation and
 * return Object, and DefaultImpls holds the static bodies Kotlin uses for the default-argument
 * close and for the deprecated offer, which is built on trySend.
 */
package unnamed;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.ExperimentalCoroutinesApi;
import kotlinx.coroutines.internal.StackTraceRecoveryKt;
import kotlinx.coroutines.selects.SelectClause2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sending side of a channel.
 */
public interface SendChannel<E> {
   @Deprecated(
      level = DeprecationLevel.ERROR,
      message = "Deprecated in the favour of 'trySend' method",
      replaceWith = @ReplaceWith(
   expression = "trySend(element).isSuccess",
   imports = {}
)
   )
   boolean offer(E element);

   /**
    * Under the Kotlin suspend calling convention, this returns the suspension marker when the
    * caller must wait.
    */
   @Nullable
   Object send(E element, @NotNull Continuation<? super Unit> completion);

   /**
    * The returned Object is a boxed ChannelResult, read through the static helpers of
    * ChannelResult as offer does.
    */
   @NotNull
   Object trySend(E element);

   boolean close(@Nullable Throwable cause);

   @ExperimentalCoroutinesApi
   void invokeOnClose(@NotNull Function1<? super Throwable, Unit> handler);

   boolean isClosedForSend();

   @NotNull
   SelectClause2<E, SendChannel<E>> getOnSend();

   public static final class DefaultImpls {
      // Default-argument form of close: bit 0 of the mask means no cause was passed.
      public static boolean closeWithDefaults(SendChannel channel, Throwable cause, int mask, Object marker) {
         // A non-null marker signals a super call with default arguments, which this form rejects.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
         }
         return channel.close((mask & 1) != 0 ? null : cause);
      }

      @ExperimentalCoroutinesApi
      public static void invokeOnClose() {
      }

      @Deprecated(
         level = DeprecationLevel.ERROR,
         message = "Deprecated in the favour of 'trySend' method",
         replaceWith = @ReplaceWith(
   expression = "trySend(element).isSuccess",
   imports = {}
)
      )
      public static <E> boolean offer(@NotNull SendChannel<? super E> channel, E element) {
         try {
            Object result = channel.trySend(element);
            if (ChannelResult.isSuccess(result)) {
               return true;
            } else {
               Throwable cause = ChannelResult.exceptionOrNull(result);
               if (cause != null) {
                  // Rebuilds the exception with the caller's stack so traces show where offer was
                  // called.
                  throw StackTraceRecoveryKt.recoverStackTrace(cause);
               } else {
                  return false;
               }
            }
         } catch (Throwable thrown) {
            // Every throwable, including the one thrown just above, is rethrown unchanged;
            // sneakyThrow lets checked throwables pass without a throws clause.
            throw sneakyThrow(thrown);
         }
      }

      // Rethrows any throwable without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         // The cast to T is erased, so nothing is checked and the original object is thrown.
         throw (T) thrown;
      }
   }
}
