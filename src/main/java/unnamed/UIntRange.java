/*
 * A closed range of unsigned ints with step 1, stored as signed int bits, so bound checks use
 * Integer.compareUnsigned and -1 acts as 4294967295. Emptiness, equality, hashing and containment
 * all follow that unsigned order.
 */
package unnamed;

@WasExperimental(markerClass = ExperimentalUnsigned.class)
@SinceKotlin(version = "1.5")
public final class UIntRange extends IntProgression implements ClosedRange, ComparableRange {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * First is -1, the unsigned maximum, and last is 0, so first exceeds last and the range is
     * empty.
     */
    @NotNull
    private static final UIntRange EMPTY = new UIntRange(-1, 0, null);

    private UIntRange(int first, int last) {
        super(first, last, 1, null);
    }

    public static final UIntRange getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean equals(@MaybeNull Object other) {
        if (other instanceof UIntRange) {
            // All empty ranges are equal whatever their stored bounds.
            if (isEmpty() && ((UIntRange)other).isEmpty()) {
                return true;
            }
            return getFirst() == ((UIntRange)other).getFirst() && getLast() == ((UIntRange)other).getLast();
        }
        return false;
    }

    @Override
    public Comparable getEndInclusive() {
        return UInt.box(getEndInclusiveInt());
    }

    @Override
    public Comparable getStart() {
        return UInt.box(getStartInt());
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // A fixed hash for every empty range, consistent with equals.
            return -1;
        }
        return getFirst() * 31 + getLast();
    }

    @Override
    public boolean isEmpty() {
        // First 5 and last 3 is empty, while first 0 and last -1 is not and covers every unsigned
        // value.
        return Integer.compareUnsigned(getFirst(), getLast()) > 0;
    }

    @Override
    public Comparable getEndExclusive() {
        return UInt.box(getEndExclusiveInt());
    }

    @Override
    public boolean contains(Comparable value) {
        // Any value that is not a UInt fails the cast with ClassCastException.
        return containsValue(((UInt) value).unboxImpl());
    }

    public boolean containsValue(int value) {
        return Integer.compareUnsigned(getFirst(), value) <= 0 && Integer.compareUnsigned(value, getLast()) <= 0;
    }

    @DeprecatedApi(message = "Can throw an exception when it's impossible to represent the value with UInt type, for example, when the range includes MAX_VALUE. It's recommended to use 'endInclusive' property that doesn't throw.")
    @InlineOnly
    @SinceKotlin(version = "1.7")
    public static void legacyCheck() {
    }

    public int getEndExclusiveInt() {
        // A last of -1 is the unsigned maximum; adding 1 would wrap to 0, so this throws instead.
        if (getLast() == -1) {
            throw new IllegalStateException("Cannot return the exclusive upper bound of a range that includes MAX_VALUE.");
        }
        return UInt.constructorImpl(getLast() + 1);
    }

    public int getEndInclusiveInt() {
        return getLast();
    }

    public int getStartInt() {
        return getFirst();
    }

    @Override
    @NotNull
    public String toString() {
        // Bounds print as unsigned decimals, for example 0..4294967295.
        return UInt.toStringImpl(getFirst()) + ".." + UInt.toStringImpl(getLast());
    }

    public UIntRange(int first, int last, DefaultConstructorMarker marker) {
        this(first, last);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final UIntRange getEmpty() {
            return UIntRange.getEmpty();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
