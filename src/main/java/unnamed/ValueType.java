package unnamed;

/**
 * The type of a BaseValue.
 */
public interface ValueType {
}
