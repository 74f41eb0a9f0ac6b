/*
 * Unsigned 32- and 64-bit arithmetic on plain int and long. Each value keeps its bit pattern, and
 * every helper reads those bits as unsigned to compare, divide, take remainders, convert to and
 * from double, or print.
 */
package unnamed;

public final class UnsignedNumbersKt {
   @InlineOnly
   public static final int doubleToUInt(double $this$toUInt) {
      int result = 0;
      if (!Double.isNaN($this$toUInt) && !($this$toUInt <= uintToDouble(0))) {
         if ($this$toUInt >= uintToDouble(-1)) {
            result = -1;
         } else if ($this$toUInt <= 2.147483647E9D) {
            result = UIntValue.of((int)$this$toUInt);
         } else {
            result = UIntValue.of(UIntValue.of((int)($this$toUInt - (double)Integer.MAX_VALUE)) + UIntValue.of(Integer.MAX_VALUE));
         }
      }

      return result;
   }

   @InlineOnly
   public static final long doubleToULong(double $this$toULong) {
      long result = 0L;
      if (!Double.isNaN($this$toULong) && !($this$toULong <= ulongToDouble(0L))) {
         if ($this$toULong >= ulongToDouble(-1L)) {
            result = -1L;
         } else if ($this$toULong < 9.223372036854776E18D) {
            result = ULongValue.of((long)$this$toULong);
         } else {
            result = ULongValue.of(ULongValue.of((long)($this$toULong - 9.223372036854776E18D)) + Long.MIN_VALUE);
         }
      }

      return result;
   }

   @InlineOnly
   public static final int uintCompare(int v1, int v2) {
      // Flipping the sign bit maps unsigned order onto signed order, so -1 (4294967295) ranks
      // above 1.
      return Intrinsics.compare(v1 ^ -2147483648, v2 ^ -2147483648);
   }

   @InlineOnly
   public static final int uintDivide(int $this$div, int other) {
      // The mask zero-extends both operands to long, so signed long division yields the unsigned
      // quotient. A zero divisor throws ArithmeticException.
      int it = (int)((long)($this$div & 4294967295L) / (long)(other & 4294967295L));
      return UIntValue.of(it);
   }

   @InlineOnly
   public static final int uintRemainder(int $this$rem, int other) {
      int it = (int)((long)($this$rem & 4294967295L) % (long)(other & 4294967295L));
      return UIntValue.of(it);
   }

   @InlineOnly
   public static final double uintToDouble(int $this$toDouble) {
      // The low 31 bits plus the top bit weighted 2^31; -1 gives 2147483647 + 2147483648 =
      // 4294967295.
      return (double)(0 + ($this$toDouble & Integer.MAX_VALUE)) + (double)(0 + ($this$toDouble >>> 31 << 30)) * (double)2;
   }

   @InlineOnly
   public static final int ulongCompare(long v1, long v2) {
      return Intrinsics.compare(v1 ^ -9223372036854775808L, v2 ^ -9223372036854775808L);
   }

   @InlineOnly
   public static final long ulongDivide(long $this$div, long other) {
      long it;
      // A divisor of 2^63 or more yields 0 or 1. For a dividend with its top bit set, the dividend
      // is halved, divided and doubled, which undershoots by at most 1. For 2^64-1 / 10 this gives
      // 1844674407370955160 with remainder 15 ≥ 10, so the result is 1844674407370955161.
      if (other < 0L) {
         it = Long.compareUnsigned($this$div, other) < 0 ? ULongValue.of(0L) : ULongValue.of(1L);
      } else if ($this$div >= 0L) {
         it = ULongValue.of($this$div / other);
      } else {
         long quotient = ($this$div >>> 1) / other << 1;
         it = ULongValue.of(quotient + (Long.compareUnsigned(ULongValue.of($this$div - quotient * other), ULongValue.of(other)) < 0 ? 0L : 1L));
      }

      return it;
   }

   @InlineOnly
   public static final long ulongRemainder(long $this$rem, long other) {
      long it;
      // Mirrors ulongDivide: for 2^64-1 and 10 the remainder 15 is reduced once to 5.
      if (other < 0L) {
         it = Long.compareUnsigned($this$rem, other) >= 0 ? ULongValue.of($this$rem - other) : $this$rem;
      } else if ($this$rem >= 0L) {
         it = ULongValue.of($this$rem % other);
      } else {
         long quotient = ($this$rem >>> 1) / other << 1;
         long rem = $this$rem - quotient * other;
         it = ULongValue.of(rem - (Long.compareUnsigned(ULongValue.of(rem), ULongValue.of(other)) < 0 ? 0L : other));
      }

      return it;
   }

   @InlineOnly
   public static final double ulongToDouble(long $this$toDouble) {
      // The top 53 bits times 2048 plus the low 11 bits avoid a negative signed reading.
      return (double)($this$toDouble >>> 11) * (double)2048 + (double)($this$toDouble & 2047L);
   }

   @NotNull
   public static final String ulongToString(long $this$toString) {
      return ulongToString($this$toString, 10);
   }

   @NotNull
   public static final String ulongToString(long $this$toString, int radix) {
      // Values with the top bit set would print with a minus sign, so they are split into a
      // quotient and a last digit. -1 in radix 10 becomes "1844674407370955161" + "5".
      if ($this$toString < 0L) {
         long quotient = ($this$toString >>> 1) / (long)radix << (int)1;
         long rem = $this$toString - quotient * (long)radix;
         quotient += rem >= (long)radix ? 1L : 0L;
         rem = rem >= (long)radix ? rem - (long)radix : rem;
         String quotientText = Long.toString(quotient, CharsKt.checkRadix(radix));
         Intrinsics.checkNotNullExpressionValue(quotientText, "toString(this, checkRadix(radix))");
         String remText = Long.toString(rem, CharsKt.checkRadix(radix));
         Intrinsics.checkNotNullExpressionValue(remText, "toString(this, checkRadix(radix))");
         StringBuilder builder = new StringBuilder();
         return builder.append(quotientText).append(remText).toString();
      } else {
         String text = Long.toString($this$toString, CharsKt.checkRadix(radix));
         Intrinsics.checkNotNullExpressionValue(text, "toString(this, checkRadix(radix))");
         return text;
      }
   }
}
