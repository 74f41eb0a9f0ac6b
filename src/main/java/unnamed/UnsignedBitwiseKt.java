/*
 * Bitwise and, or, xor and inverse on byte and short values. Java promotes each operand to int,
 * applies the operator, and narrows the result back to the original width.
 */
package unnamed;

import kotlin.internal.InlineOnly;

import kotlin.SinceKotlin;

public final class UnsignedBitwiseKt {

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte and(byte $this$and, byte other) {
        // Sign extension fills the same upper bits in both operands, so narrowing after & leaves
        // the low 8 bits exactly right.
        return (byte)($this$and & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short and(short $this$and, short other) {
        return (short)($this$and & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte inv(byte $this$inv) {
        // The complement is taken on the promoted int and then cut to 8 bits, so 0x0F (15) gives
        // int -16, which becomes byte -16 (0xF0).
        return (byte)~$this$inv;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short inv(short $this$inv) {
        // For shorts, only the low 16 bits of the int complement are kept.
        return (short)~$this$inv;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte or(byte $this$or, byte other) {
        // Or and xor behave like and here: the upper bits from sign extension are discarded when
        // the result is narrowed, so the low bits match a pure 8-bit operation.
        return (byte)($this$or | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short or(short $this$or, short other) {
        return (short)($this$or | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte xor(byte $this$xor, byte other) {
        return (byte)($this$xor ^ other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short xor(short $this$xor, short other) {
        return (short)($this$xor ^ other);
    }
}
