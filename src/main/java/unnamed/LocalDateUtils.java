/*
 * Delegates to LocalDate.from, which throws DateTimeException when no date can be obtained.
 */
package unnamed;

import java.time.LocalDate;
import java.time.temporal.TemporalAccessor;

public final class LocalDateUtils {

   public static LocalDate from(TemporalAccessor temporal) {
    return LocalDate.from(temporal);
}
}
