package unnamed;

import java.util.Map;

/**
 * Gives the HTTP headers of an image request when the request is made.
 */
public interface HeadersProvider {
    Map get();
}
