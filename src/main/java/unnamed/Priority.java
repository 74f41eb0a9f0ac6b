package unnamed;

/**
 * Priority levels for requests.
 */
public enum Priority {
  /**
   * Declared from most to least urgent, so ordinal order follows urgency.
   */
  IMMEDIATE,
  HIGH,
  NORMAL,
  LOW,
}
