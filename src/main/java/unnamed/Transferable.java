/*
 * Marker subtype of BaseDataType that declares nothing of its own.
 */
package unnamed;

public interface Transferable extends BaseDataType {
}
