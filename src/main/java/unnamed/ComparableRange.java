/*
 * Half-open range of comparable values from an inclusive start to an exclusive end; Helpers gives
 * implementations shared logic for contains and isEmpty, built only on compareTo against the two
 * bounds.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@ExperimentalStdlibApi
@SinceKotlin(
   version = "1.7"
)
public interface ComparableRange<T extends Comparable<? super T>> {
   @NotNull
   T getStart();

   @NotNull
   T getEndExclusive();

   boolean contains(@NotNull T value);

   boolean isEmpty();

   public static final class Helpers {
      public static <T extends Comparable<? super T>> boolean contains(@NotNull ComparableRange<T> range, @NotNull T value) {
         Intrinsics.checkNotNullParameter(value, "value");
         // The start is inside and the end is outside: with start 1 and end 5, value 1 is
         // contained and value 5 is not.
         return value.compareTo(range.getStart()) >= 0 && value.compareTo(range.getEndExclusive()) < 0;
      }

      public static <T extends Comparable<? super T>> boolean isEmpty(@NotNull ComparableRange<T> range) {
         return range.getStart().compareTo(range.getEndExclusive()) >= 0;
      }
   }
}
