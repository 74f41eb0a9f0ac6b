/*
 * Predicate that casts its argument to String and tests it with IntentSanitizer.Builder.mpaib;
 * and, or and negate build composites through PredicateCombinators.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class StringPredicate implements Predicate {

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateCombinators.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateCombinators.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateCombinators.or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // A non-String argument throws ClassCastException.
        return IntentSanitizer.Builder.mpaib((String) obj);
    }
}
