/*
 * Extension-style helper that returns a Kotlin property's declared name; the receiver is
 * null-checked first and throws NullPointerException when null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeNamesKt {
    @Nullable
    public static final String nameOf(@NotNull KProperty<?> namedValue) {
        Intrinsics.checkNotNullParameter(namedValue, "<this>");
        return namedValue.getName();
    }
}
