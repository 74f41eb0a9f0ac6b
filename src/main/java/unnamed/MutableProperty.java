/*
 * Kotlin reflection type for a property that can be read from and written to on a receiver. Its
 * setter is also a two-argument function that returns Unit.
 */
package unnamed;

import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty1;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public interface MutableProperty<T extends Object, V extends Object> extends KProperty1<T, V>, KMutableProperty<V> {
   void setValue(T thisRef, V value);

   @NotNull
   MutableProperty.Setter<T, V> getSetter();

   public interface Setter<T extends Object, V extends Object> extends KMutableProperty.Setter<V>, Function2<T, V, Unit> {
   }
}
