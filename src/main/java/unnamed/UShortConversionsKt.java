/*
 * Conversions from signed byte, int, long and short values to the short that stores an unsigned
 * 16-bit value, done purely by narrowing or sign extension.
 */
package unnamed;

import kotlin.UShort;
import kotlin.internal.InlineOnly;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

public final class UShortConversionsKt {

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    private static final short toUShort(byte $this$toUShort) {
        // A byte is sign-extended, so -1 becomes short -1, whose bits read as 65535 when treated
        // as unsigned.
        return (short)$this$toUShort;
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    private static final short toUShort(int $this$toUShort) {
        // Only the low 16 bits are kept, so 70000 becomes 4464.
        return (short)$this$toUShort;
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    private static final short toUShort(long $this$toUShort) {
        // A long is narrowed to int and then to short, again keeping only the low 16 bits.
        return (short)(int)$this$toUShort;
    }

    @InlineOnly
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    private static final short toUShort(short $this$toUShort) {
        // A short already has the right bits and is returned unchanged.
        return $this$toUShort;
    }
}
