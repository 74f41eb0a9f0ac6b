/*
 * Static wrapper that converts a TemporalAccessor to an OffsetTime by delegating to
 * OffsetTime.from.
 */
package unnamed;

import java.time.OffsetTime;
import java.time.temporal.TemporalAccessor;

public final class OffsetTimeKt {
    public static OffsetTime from(TemporalAccessor temporalAccessor) {
        return OffsetTime.from(temporalAccessor);
    }
}
