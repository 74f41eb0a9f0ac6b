package unnamed;

import java.util.function.Consumer;

/**
 * Runs an action on a value only when the value is there, e.g. a view that may already be
 * detached when an async result arrives.
 */
public final class NullSafe {

    private NullSafe() {
    }

    public static <T> void ifNotNull(T value, Consumer<T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
