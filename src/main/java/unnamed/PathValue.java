/*
 * A value that also has a path and a display name, with getValue narrowed to String.
 */
package unnamed;

public interface PathValue extends BaseValue {
    String getPath();

    @Override
    String getValue();

    String getDisplayName();

    @Override
    ValueType getType();
}
