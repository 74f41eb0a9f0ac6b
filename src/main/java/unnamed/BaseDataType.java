package unnamed;

/**
 * Base of the data types a SessionFactory produces (Transferable).
 */
public interface BaseDataType {
}
