package unnamed;

/** A value source that always returns the same value. */
final class FixedValue implements ValueSource {

  /**
   * Returned unchanged by every getValue call.
   */
  private final int value;

  public FixedValue(int value) {
    this.value = value;
  }


  @Override
  public void reset() {
    // No-op.
  }

  @Override
  public int getValue() {
    return value;
  }
}
