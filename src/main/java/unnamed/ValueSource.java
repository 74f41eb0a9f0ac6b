package unnamed;

/**
 * An int value that can be read and restarted (FixedValue).
 */
interface ValueSource {

    void reset();

    int getValue();
}
