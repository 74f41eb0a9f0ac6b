/*
 * Closed float interval with both ends inclusive, implementing Kotlin's floating-point range. The
 * Comparable overloads unbox to float and defer to the primitive versions. Emptiness, equality and
 * hashing all treat every empty range alike.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;

import kotlin.ranges.ClosedRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ClosedFloatRange implements ClosedFloatingPointRange {
    private final float start;
    private final float endInclusive;

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    /**
     * For 1..3, both 1 and 3 are contained; NaN fails both comparisons, so it is never contained.
     */
    public boolean contains(float value) {
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // The value must be a Number, or the cast throws ClassCastException.
        return contains(((Number) value).floatValue());
    }

    @Override
    @NotNull
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    @NotNull
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so that a NaN bound makes the range empty: for 1..NaN, start <=
        // end is false, so the range is empty.
        return !(this.start <= this.endInclusive);
    }

    public boolean lessThanOrEquals(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return lessThanOrEquals(((Number) a).floatValue(), ((Number) b).floatValue());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof ClosedFloatRange) {
            // Two empty ranges are equal whatever their bounds, so 5..1 equals 3..2; otherwise
            // both bounds are compared with ==.
            if (!isEmpty() || !((ClosedFloatRange) other).isEmpty()) {
                ClosedFloatRange otherRange = (ClosedFloatRange) other;
                if (!(this.start == otherRange.start && this.endInclusive == otherRange.endInclusive)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which keeps the hash in step with equals treating all
        // empty ranges as equal.
        return isEmpty() ? -1 : (Float.floatToIntBits(this.start) * 31) + Float.floatToIntBits(this.endInclusive);
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
