/*
 * A singleton coroutine context with no elements, which acts as the identity element for combining
 * contexts. Lookups return null, folding returns the initial value unchanged, adding another
 * context returns that context, and removing a key returns this same instance. readResolve maps a
 * deserialized copy back to INSTANCE, so the single instance holds across serialization.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.SinceKotlin;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

@SinceKotlin(version = "1.3")
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
   @NotNull
   public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
   private static final long serialVersionUID = 0L;

   private EmptyCoroutineContext() {
   }

   /**
    * Without this, deserialization would create a second instance, and equals is not overridden,
    * so that copy would not compare equal to INSTANCE.
    */
   private final Object readResolve() {
      return INSTANCE;
   }

   @Override
   @Nullable
   public <E extends Element> E get(@NotNull Key<E> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return null;
   }

   @Override
   public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element, ? extends R> operation) {
      Intrinsics.checkNotNullParameter(operation, "operation");
      return initial;
   }

   @Override
   @NotNull
   public CoroutineContext plus(@NotNull CoroutineContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Empty plus X is X, so combining starts with no allocation.
      return context;
   }

   @Override
   @NotNull
   public CoroutineContext minusKey(@NotNull Key<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return this;
   }

   @Override
   public int hashCode() {
      return 0;
   }

   @Override
   @NotNull
   public String toString() {
      return "EmptyCoroutineContext";
   }
}
