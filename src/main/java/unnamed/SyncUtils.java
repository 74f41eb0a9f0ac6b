/*
 * Runs a block while holding the monitor of the given lock and returns the block's result.
 */
package unnamed;

import kotlin.internal.InlineOnly;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.InlineMarker;

import org.jetbrains.annotations.NotNull;

public final class SyncUtils {
  @InlineOnly
  public static void inlineMarker() {
  }

  @InlineOnly
  public static final <T> T synchronizedBlock(@NotNull Object lock, @NotNull Function0<? extends T> block) 
  {
      T result;
      // finallyStart/finallyEnd mark the bounds of the inlined finally block
      try {
          synchronized (lock) {
              try {
                  // If the block throws, the exception propagates after the monitor is released,
                  // and nothing is returned.
                  result = block.invoke();
              } finally {
                  // The InlineMarker calls mark where the finally section starts and ends. They do
                  // not affect locking.
                  InlineMarker.finallyStart(1);
              }
          }
      } finally {
          InlineMarker.finallyEnd(1);
      }
      return result;
  }

    public SyncUtils() {
    }
}
