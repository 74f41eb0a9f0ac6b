package unnamed;

/**
 * Base of the marker interfaces (ConfigurableMarker).
 */
public interface BaseMarker {
}
