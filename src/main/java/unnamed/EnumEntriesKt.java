/*
 * Builds EnumEntries lists either from a supplier function or from a ready array. The array
 * overload wraps the array in a zero-argument lambda that returns it, so both paths end in the
 * same EnumEntries constructor.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class EnumEntriesKt {

    @PublishedApi
    @ExperimentalStdlibApi
    @SinceKotlin(
            version = "1.8"
    )
    @NotNull
    public static final <E extends Enum<E>> kotlin.enums.EnumEntries<E> enumEntries(@NotNull Function0<E[]> entriesProvider) {
        // Fails at once, naming the parameter, if a Java caller passes null.
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        return new EnumEntries<>(entriesProvider);
    }

    @PublishedApi
    @ExperimentalStdlibApi
    @SinceKotlin(
            version = "1.8"
    )
    @NotNull
    public static final <E extends Enum<E>> kotlin.enums.EnumEntries<E> enumEntries(@NotNull E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // Supplies the given array as the entries
        final class EntriesProvider extends Lambda<E[]> implements Function0<E[]> {
            EntriesProvider() {
                super(0);
            }

            @Override
            @NotNull
            public final E[] invoke() {
                // The lambda captures the entries parameter and returns that same array reference
                // on each call.
                return entries;
            }
        }

        EnumEntries entryList = new EnumEntries<>(new EntriesProvider());
        // The value returned by size() is discarded before the list is returned.
        entryList.size();
        return entryList;
    }
}
