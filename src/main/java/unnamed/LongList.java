/*
 * Fixed-capacity collector of long values built on Kotlin's PrimitiveSpreadBuilder: add appends at
 * the builder's position, and toArray copies the collected values into a new array sized by
 * size().
 */
package unnamed;

import kotlin.jvm.internal.PrimitiveSpreadBuilder;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LongList extends PrimitiveSpreadBuilder<long[]> {

    @NotNull
    private final long[] values;

    public LongList(int size) {
        super(size);
        this.values = new long[size];
    }

    public final void add(long value) {
        long[] values = this.values;
        int position = getPosition();
        // The position advances before the write; adding more values than the constructor size
        // throws ArrayIndexOutOfBoundsException.
        setPosition(position + 1);
        values[position] = value;
    }

    @Override
    protected int getSize(@NotNull long[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @NotNull
    public final long[] toArray() {
        return toArray(this.values, new long[size()]);
    }
}
