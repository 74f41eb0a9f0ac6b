package unnamed;

/**
 * A value with its type (PathValue).
 */
public interface BaseValue {

    String getValue();

    ValueType getType();
}
