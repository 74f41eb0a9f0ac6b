package unnamed;

/**
 * Unchecked. Each constructor passes its arguments straight to RuntimeException, and message or
 * cause may be null.
 */
public final class WrappedException extends RuntimeException {
  public WrappedException() {}

  public WrappedException(@MaybeNull String message) {
    super(message);
  }

  public WrappedException(@MaybeNull String message, @MaybeNull Throwable cause) {
    super(message, cause);
  }

  public WrappedException(@MaybeNull Throwable cause) {
    super(cause);
  }
}
