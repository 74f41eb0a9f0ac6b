/*
 * Serializable form of an enum's entries list that stores only the enum Class. When deserialized,
 * readResolve replaces it with an entries list built from that class's current constants.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class EnumEntriesList<E extends Enum<E>> implements Serializable {
   private static final Sentinel sentinel = new Sentinel((DefaultConstructorMarker)null);
    private static final long serialVersionUID = 0L;

    private final Class<E> enumClass;

    public EnumEntriesList(@NotNull E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // The array's component type is the enum class, for example Color.class for a Color[]
        // argument, so the constants need not be stored.
        Class componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.enumClass = componentType;
    }

    /**
     * Java serialization calls this after reading, and the returned list takes the place of the
     * deserialized object.
     */
    private final Object readResolve() {
        Class enumType = this.enumClass;
        Object[] constants = enumType.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(constants, "c.enumConstants");
        return EnumEntriesKt.enumEntries((Enum[]) constants);
    }

    private static final class Sentinel {
        public Sentinel(DefaultConstructorMarker marker) {
            this();
        }

        private Sentinel() {
        }

    }
}
