package unnamed;

/**
 * A mock or test time source.
 */
@TimeApiMarker
@SinceVersion(
   version = "1.3"
)
public final class TestTimeSource extends LongTimeSourceBase {
   private long reading;

   /**
    * The reading is kept in nanoseconds, starts at zero and changes only through advance.
    */
   public TestTimeSource() {
      super(DurationUnitKind.NANOSECONDS);
   }

   private final void throwOverflow(long duration) {
      throw new IllegalStateException("TestTimeSource will overflow if its reading " + this.reading + DurationUnitNames.shortName(this.getUnit()) + " is advanced by " + Durations.format(duration) + '.');
   }

   @Override
   protected long read() {
      return this.reading;
   }

   /**
    * Advances the reading of this time source by the specified [duration].
    *
    * @throws IllegalStateException if this time source overflows after the [duration] is added to its current value.
    */
   public final void advance(long duration) {
      long durationInTheUnit = Durations.toLong(duration, this.getUnit());
      long advanced;
      // A converted value at either long limit may not be exact, so the sum is computed in double
      // and checked against the long range there.
      if (durationInTheUnit == Long.MIN_VALUE || durationInTheUnit == Long.MAX_VALUE) {
         double currentValueDouble = (double)this.reading;
         double durationDouble = (double)Durations.toDouble(duration, this.getUnit());
         double sumDouble = currentValueDouble + durationDouble;
         if (sumDouble > (double)Long.MAX_VALUE || sumDouble < (double)Long.MIN_VALUE) {
            this.throwOverflow(duration);
         }
         advanced = (long)sumDouble;
      } else {
         advanced = this.reading + durationInTheUnit;
         // Overflow happens only when both operands share a sign and the sum's sign differs. For
         // example, Long.MAX_VALUE - 1 plus 2 wraps negative and throws, leaving the reading
         // unchanged.
         if ((durationInTheUnit ^ this.reading) >= 0L && (this.reading ^ advanced) < 0L) {
            this.throwOverflow(duration);
         }
      }

      this.reading = advanced;
   }
}
