package unnamed;

/**
 * Key of a request submitted to an AsyncRequestHandler.
 */
public interface Payload2 {
}
