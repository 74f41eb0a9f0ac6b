package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Small null- and empty-safe list steps.
 */
public final class ListHelper {

    private ListHelper() {
    }

    /**
     * mapper(value), or fallback when value is null.
     */
    public static <T, R> R mapOrDefault(T value, Function<T, R> mapper, R fallback) {
        return value == null ? fallback : mapper.apply(value);
    }

    /**
     * Hands a non-empty list to onItems; a null or empty one runs onEmpty.
     */
    public static <T> void ifEmptyOr(List<T> list, Consumer<List<T>> onItems, Runnable onEmpty) {
        if (list == null || list.isEmpty()) {
            onEmpty.run();
        } else {
            onItems.accept(list);
        }
    }

    /**
     * Hands a copy of list to action, so action may change it; null is skipped.
     */
    public static <T> void withOther(List<T> list, Consumer<List<T>> action) {
        if (list != null) {
            action.accept(new ArrayList<>(list));
        }
    }
}
