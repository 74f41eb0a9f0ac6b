package unnamed;

/**
 * Holds a method that does nothing.
 */
public final class NoOps {

  /**
   * Does nothing; usable wherever a callable with no effect is required.
   */
  public static void noOp() {
  }

}
