/*
 * Androidx Predicate over ClipData. test casts its argument and passes it to
 * IntentSanitizer.Builder.mpaiq. and, or and negate build combined predicates through
 * PredicateCombinators.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ClipDataPredicate implements Predicate {
    @Override
    public final boolean test(Object clipData) {
        return IntentSanitizer.Builder.mpaiq((ClipData) clipData);
    }

    @Override public Predicate and(Predicate predicate) {
        return PredicateCombinators.and(this, predicate);
    }
    @Override public Predicate or(Predicate predicate) {
        return PredicateCombinators.or(this, predicate);
    }
    @Override public Predicate negate() {
        return PredicateCombinators.negate(this);
    }
}
