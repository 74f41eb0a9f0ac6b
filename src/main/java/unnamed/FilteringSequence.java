/*
 * Lazily filters a sequence, yielding only the elements for which the predicate returns false.
 * Each call to iterator() creates a FilteringIterator over a fresh iterator of the source
 * sequence. The iterator looks ahead by one element and caches it in nextItem, with state
 * recording whether an element is waiting (1), the source is used up (0), or no lookahead has been
 * done yet (-1). The static accessors let the inner iterator read the outer fields.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

public final class FilteringSequence<T> implements Sequence<T> {
    @NotNull
    private final Sequence<T> sequence;
    @NotNull
    private final Function1<T, Boolean> predicate;

    public FilteringSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, Boolean> predicate) {
        super();
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        // The unchecked casts only drop the wildcards; generics are erased, so nothing is checked
        // at runtime.
        this.sequence = (Sequence<T>) sequence;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    public static final Function1 getPredicate(FilteringSequence filteringSequence) {
        return filteringSequence.predicate;
    }

    public static final Sequence getSequence(FilteringSequence filteringSequence) {
        return filteringSequence.sequence;
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new FilteringIterator();
    }

    private final class FilteringIterator implements Iterator<T>, KMappedMarker {
        @NotNull
        private final Iterator<T> iterator;
        private int state;
        @Nullable
        private T nextItem;

        public FilteringIterator() {
            this.iterator = FilteringSequence.getSequence(FilteringSequence.this).iterator();
            // Starting at -1 makes the first hasNext or next call run calcNext.
            this.state = -1;
        }

        public final int getState() {
            return this.state;
        }

        public final void setState(int state) {
            this.state = state;
        }

        @NotNull
        public final Iterator<T> getIterator() {
            return this.iterator;
        }

        @Nullable
        public final T getNextItem() {
            return this.nextItem;
        }

        public final void setNextItem(@Nullable T nextItem) {
            this.nextItem = nextItem;
        }

        // Advances to the next item for which the predicate returns false
        private final void calcNext() {
            while (this.iterator.hasNext()) {
                T it = this.iterator.next();
                // Elements whose predicate result is true are consumed and dropped; for example,
                // with predicate it > 1 over 1, 2, 3 only 1 is yielded.
                if (!((Boolean) FilteringSequence.getPredicate(FilteringSequence.this).invoke(it)).booleanValue()) {
                    this.nextItem = it;
                    this.state = 1;
                    return;
                }
            }

            // Reached only when the source has no elements left.
            this.state = 0;
        }

        @Override
        public boolean hasNext() {
            if (this.state == -1) {
                this.calcNext();
            }

            // After calcNext the state is 1 or 0, and 0 means the source iterator is exhausted, so
            // the second operand is then false.
            return this.state == 1 || this.iterator.hasNext();
        }

        @Override
        public T next() {
            if (this.state == -1) {
                this.calcNext();
            }

            if (this.state == 1) {
                // Hands out the cached element, drops the reference and resets to -1, so the
                // following call looks ahead again.
                T result = this.nextItem;
                this.nextItem = null;
                this.state = -1;
                return result;
            } else {
                // Reached with state 0, when the source is already exhausted, so the source
                // iterator's own next decides what happens.
                return this.iterator.next();
            }
        }

        @Override
        public void remove() {
            // Removal is never supported, because the sequence is read-only.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
