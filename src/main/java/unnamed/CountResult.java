package unnamed;

import java.util.Map;

/**
 * How often each value occurs, in the order first seen.
 */
public final class CountResult {

    private final Map<Integer, Integer> counts;

    public CountResult(Map<Integer, Integer> counts) {
        this.counts = counts;
    }
}
