/*
 * A value read from two inputs. It can be called as a Kotlin Function2 and is also a KProperty
 * whose getter is itself a two-argument function.
 */
package unnamed;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function2;

import kotlin.SinceKotlin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BinaryFunction<D, E, V> extends Function2<D, E, V>, KProperty<V> {
  
  interface Getter<D, E, V> extends Function2<D, E, V>, KProperty.Getter<V> {
  }
  
  V get(D data, E extra);
  
  @Nullable
  @SinceKotlin(version = "1.1")
  Object getLegacy(D data, E extra);
  
  @NotNull
  Getter<D, E, V> getGetter();
}
