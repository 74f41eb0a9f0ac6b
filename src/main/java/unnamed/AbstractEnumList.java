package unnamed;

/**
 * Read-only list base of EnumEntries: size comes from getSize, and Companion checks indexes.
 */
public abstract class AbstractEnumList<E> extends java.util.AbstractList<E> {

    public static final Companion Companion = new Companion();

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    /** Index checks shared by the lists. */
    public static final class Companion {

        private Companion() {
        }

        /** Throws IndexOutOfBoundsException unless 0 <= index < size. */
        public void checkElementIndex(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }
    }
}
