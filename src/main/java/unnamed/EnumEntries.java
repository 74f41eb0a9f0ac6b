/*
 * Presents an enum's constants as a read-only list. The constant array is fetched lazily from the
 * provider and then cached. Membership and index lookups use a constant's ordinal to reach its
 * slot directly instead of scanning the array. On serialization, an EnumEntriesList holding the
 * array is written in place of this object.
 */
package unnamed;


import kotlin.ExperimentalStdlibApi;
import kotlin.collections.ArraysKt;
import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

@ExperimentalStdlibApi
@SinceKotlin(
   version = "1.8"
)
final class EnumEntries<T extends Enum<T>> extends AbstractEnumList<T> implements kotlin.enums.EnumEntries<T>, Serializable {
   /**
    * Volatile so that, once one thread stores the array, other threads see it. It stays null until
    * entries() first runs.
    */
   @Nullable
   private volatile T[] cachedEntries;
   @NotNull
   private final Function0<T[]> entriesProvider;

   public EnumEntries(@NotNull Function0<T[]> entriesProvider) {
      super();
      this.entriesProvider = entriesProvider;
   }

   // entries are created on first use and cached
   private final T[] entries() {
      T[] cached = this.cachedEntries;
      if (cached != null) {
         return cached;
      }
      // Two threads calling this for the first time at once may each run the provider, and the
      // last write is kept.
      return this.cachedEntries = (T[]) this.entriesProvider.invoke();
   }

   /**
    * Serialization writes the array wrapper instead of this object, so the provider function is
    * not serialized.
    */
   private final Object writeReplace() {
      return new EnumEntriesList<>(this.entries());
   }

   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof Enum)) {
         return false;
      } else {
         return this.containsEnum((T)((Enum)element));
      }
   }

   @Override
   public int getSize() {
      return this.entries().length;
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      } else {
         return this.indexOfEnum((T)((Enum)element));
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      } else {
         return this.lastIndexOfEnum((T)((Enum)element));
      }
   }

   public boolean containsEnum(@NotNull T element) {
      // The slot at the constant's ordinal must hold that same instance. For example, ordinal 5 in
      // a 3-element array gives null, so the result is false.
      return ArraysKt.getOrNull(this.entries(), element.ordinal()) == element;
   }

   @Override
   @NotNull
   public T get(int index) {
      T[] array = this.entries();
      // Throws for an index below 0 or at or past the array length.
      AbstractEnumList.Companion.checkElementIndex(index, array.length);
      return array[index];
   }

   public int indexOfEnum(@NotNull T element) {
      int ordinal = element.ordinal();
      // Returns the ordinal only when the slot holds this exact constant, and -1 otherwise.
      return ArraysKt.getOrNull(this.entries(), ordinal) != element ? -1 : ordinal;
   }

   public int lastIndexOfEnum(@NotNull T element) {
      // Each constant appears only once, so the last index equals the first.
      return this.indexOf(element);
   }
}
