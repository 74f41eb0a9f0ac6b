/*
 * Wraps a string as a marker value that prints inside angle brackets; castOrNull maps the marker
 * itself to null and casts any other object unchecked.
 */
package unnamed;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BracketedValue {

    @JvmField
    @NotNull
    public final String value;

    public BracketedValue(@NotNull String value) {
        super();
        this.value = value;
    }

    public final <T> T castOrNull(@Nullable Object o) {
        return o == this ? null : (T) o;
    }

    @Override
    @NotNull
    public String toString() {
        // For a value of abc this yields <abc>.
        return "<" + value + ">";
    }
}
