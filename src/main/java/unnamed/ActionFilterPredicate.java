/*
 * Implements a String predicate by passing each action to the static IntentSanitizer.Builder.mpaip
 * check.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ActionFilterPredicate implements Predicate<String> {

    @Override
    public boolean test(String action) {
        return IntentSanitizer.Builder.mpaip(action);
    }

}
