/*
 * Bit queries and rotations for unsigned values stored in signed Java primitives. The long and int
 * variants call the Long and Integer methods directly, since those work on the raw bit pattern.
 * The byte and short variants first widen to int, either masking off sign-extension bits or adding
 * a sentinel bit, and then correct the result to the narrow width. Results that are values rather
 * than counts are passed through the matching ByteUnsignedHelper, ShortUnsignedHelper,
 * IntUnsignedHelper or LongUnsignedHelper of call.
 */
package unnamed;

public final class UnsignedBitOpsKt {
    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final byte highestOneBit(byte b) {
        // Masking with 255 keeps only the byte's own bits: (byte)0x90 becomes 144, whose highest
        // one bit is 128, which casts back to 0x80; without the mask the sign-extended int would
        // yield bit 31, which casts to 0.
        return ByteUnsignedHelper.of((byte) Integer.highestOneBit(b & 255));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final long highestOneBit(long value) {
        // On the raw pattern, a negative long (an unsigned value of at least 2^63) gives just the
        // top bit; for example, -1L gives 0x8000000000000000.
        return LongUnsignedHelper.of(Long.highestOneBit(value));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int highestOneBit(int i) {
        // Negative ints likewise give only bit 31.
        return IntUnsignedHelper.of(Integer.highestOneBit(i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final short highestOneBit(short s) {
        // The same masking applied to 16 bits: (short)0x8001 becomes 32769, giving 32768, which
        // casts back to 0x8000.
        return ShortUnsignedHelper.of((short) Integer.highestOneBit(s & 0xffff));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final byte lowestOneBit(byte b) {
        // For byte 0x28 (40) the lowest one bit is 8; a zero byte gives 0.
        return ByteUnsignedHelper.of((byte) Integer.lowestOneBit(b & 255));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final long lowestOneBit(long value) {
        return LongUnsignedHelper.of(Long.lowestOneBit(value));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int lowestOneBit(int i) {
        return IntUnsignedHelper.of(Integer.lowestOneBit(i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final short lowestOneBit(short s) {
        return ShortUnsignedHelper.of((short) Integer.lowestOneBit(s & 0xffff));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countLeadingZeros(byte b) {
        // An int has 24 more leading bits than a byte, so they are subtracted: b = 1 gives 31 − 24
        // = 7, b = 0 gives 8, and (byte)0x80 gives 0.
        return Integer.numberOfLeadingZeros(b & 255) - 24;
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countLeadingZeros(long value) {
        return Long.numberOfLeadingZeros(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countLeadingZeros(int i) {
        return Integer.numberOfLeadingZeros(i);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countLeadingZeros(short s) {
        // Subtracts the 16 extra int bits: s = 1 gives 31 − 16 = 15, and s = 0 gives 16.
        return Integer.numberOfLeadingZeros(s & 0xffff) - 16;
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countOneBits(byte b) {
        // The mask stops sign extension from adding ones, so (byte)-1 counts 8 bits instead of 32.
        return Integer.bitCount(IntUnsignedHelper.of(b & 255));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countOneBits(long value) {
        return Long.bitCount(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countOneBits(int i) {
        return Integer.bitCount(i);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countOneBits(short s) {
        // Likewise (short)-1 counts 16 bits rather than 32.
        return Integer.bitCount(IntUnsignedHelper.of(s & 0xffff));
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countTrailingZeros(byte b) {
        // Bit 8 is set as a sentinel so a zero byte reports 8 instead of 32; sign extension leaves
        // the low bits unchanged, so b = 4 still gives 2.
        return Integer.numberOfTrailingZeros(b | 256);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countTrailingZeros(long value) {
        return Long.numberOfTrailingZeros(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countTrailingZeros(int i) {
        return Integer.numberOfTrailingZeros(i);
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = {ExperimentalUnsigned.class, ExperimentalApi.class})
    private static final int countTrailingZeros(short s) {
        // Bit 16 is the sentinel, which caps the count at 16 for a zero short.
        return Integer.numberOfTrailingZeros(s | 65536);
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final long rotateLeft(long value, int i) {
        // Long.rotateLeft uses only the low six bits of the distance, so 65 rotates by 1 and a
        // negative distance rotates right.
        return LongUnsignedHelper.of(Long.rotateLeft(value, i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final byte rotateLeft(byte b, int i) {
        // Narrow rotations go through BitRotations because Integer.rotateLeft would move bits
        // across all 32 positions rather than within 8.
        return ByteUnsignedHelper.of(BitRotations.rotateByteLeft(b, i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final int rotateLeft(int i, int bitCount) {
        // Integer.rotateLeft uses the distance modulo 32.
        return IntUnsignedHelper.of(Integer.rotateLeft(i, bitCount));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final short rotateLeft(short s, int i) {
        // Rotates within 16 bits through BitRotations.
        return ShortUnsignedHelper.of(BitRotations.rotateShortLeft(s, i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final long rotateRight(long value, int i) {
        // Inverse of rotateLeft, with the same modulo-64 distance rule.
        return LongUnsignedHelper.of(Long.rotateRight(value, i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final byte rotateRight(byte b, int i) {
        // Rotates within 8 bits through BitRotations, as rotateLeft does.
        return ByteUnsignedHelper.of(BitRotations.rotateByteRight(b, i));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final int rotateRight(int i, int bitCount) {
        return IntUnsignedHelper.of(Integer.rotateRight(i, bitCount));
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalApi.class, ExperimentalUnsigned.class})
    private static final short rotateRight(short s, int i) {
        return ShortUnsignedHelper.of(BitRotations.rotateShortRight(s, i));
    }
}
