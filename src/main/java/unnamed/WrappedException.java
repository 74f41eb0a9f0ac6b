/*
 * Final unchecked exception offering the four standard RuntimeException constructors, each passing
 * its message and cause, which may be null, to the superclass.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class WrappedException extends RuntimeException {
  public WrappedException() {}

  public WrappedException(@Nullable String message) {
    super(message);
  }

  public WrappedException(@Nullable String message, @Nullable Throwable cause) {
    super(message, cause);
  }

  public WrappedException(@Nullable Throwable cause) {
    super(cause);
  }
}
