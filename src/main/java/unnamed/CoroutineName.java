/*
 * A coroutine context element that carries a name string. Every instance uses the single Companion
 * key, so a coroutine context holds at most one name element. Equality and hashing depend only on
 * the name, and copy and copy$default build new instances rather than changing this one.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineName extends AbstractCoroutineContextElement {
   @NotNull
   private final String name;
   @NotNull
   public static final CoroutineName.Key Companion = new CoroutineName.Key(null);

   public CoroutineName(@NotNull String name) {
      // Passing the shared Companion key makes any two names occupy the same context slot.
      super(Companion);
      this.name = name;
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   @Override
   @NotNull
   public String toString() {
      return "CoroutineName(" + this.name + ')';
   }

   @Override
   public int hashCode() {
      return this.name.hashCode();
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (!(other instanceof CoroutineName)) {
            return false;
         }

         CoroutineName that = (CoroutineName)other;
         // Two instances with equal names compare equal even when they are different objects, in
         // line with hashCode using the name only.
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         }
      }

      return true;
   }

   @NotNull
   public final String component1() {
      return this.name;
   }

   @NotNull
   public final CoroutineName copy(@NotNull String name) {
      return new CoroutineName(name);
   }

   public static CoroutineName copy$default(CoroutineName instance, String name, int mask, Object marker) {
      // Bit 1 of the mask marks the name argument as omitted, so the existing name is reused; with
      // mask 0 the name that was passed is used.
      if ((mask & 1) != 0) {
         name = instance.name;
      }

      return instance.copy(name);
   }

   public static final class Key implements CoroutineContext.Key<CoroutineName> {
      private Key() {
      }

      /**
       * The marker parameter is unused; this constructor only delegates to the private one so
       * Companion can be built from outside the nested class.
       */
      public Key(DefaultConstructorMarker marker) {
         this();
      }
   }
}
