/*
 * Monotonic time source that reads System.nanoTime relative to a fixed zero captured when the
 * class loads, so readings start near zero. markNow wraps the current reading in a time mark, and
 * the other methods do mark arithmetic through TimeMath.
 */
package unnamed;

@ExperimentalTime
@SinceKotlin(
        version = "1.3"
)
public final class MonotonicTimeSource implements TimeSource.WithMarks {
    @NotNull
    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();
    /**
     * Readings are offsets from this value: if nanoTime is 5000 at class load and 5300 later, the
     * reading is 300.
     */
    private static final long zeroNanos = System.nanoTime();

    private final long elapsedNanos() {
        return System.nanoTime() - zeroNanos;
    }

    @Override
    public TimeMark markNow() {
        return TimeSource.Monotonic.ValueTimeMark.box(this.reading());
    }

    public final long elapsedFrom(long timeMark, long thisNanos) {
        return TimeSource.Monotonic.ValueTimeMark.ofReading(TimeMath.minus(timeMark, thisNanos));
    }

    public final long plusNanos(long timeMark, long duration) {
        return TimeMath.plus(timeMark, duration);
    }

    public final long plusElapsed(long duration) {
        return TimeMath.sum(this.elapsedNanos(), duration);
    }

    public long reading() {
        return TimeSource.Monotonic.ValueTimeMark.ofReading(this.elapsedNanos());
    }

    @Override
    @NotNull
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }

    private MonotonicTimeSource() {
    }
}
