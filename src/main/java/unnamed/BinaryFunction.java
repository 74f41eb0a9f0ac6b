package unnamed;

public interface BinaryFunction<D, E, V> extends BinaryOperation<D, E, V>, ValueProvider<V> {
  
  interface Getter<D, E, V> extends BinaryOperation<D, E, V>, ValueProvider.Getter<V> {
  }
  
  V get(D data, E extra);
  
  /**
   * Nullable counterpart of get that takes the same two arguments.
   */
  @MaybeNull
  @SinceVersion(version = "1.1")
  Object getLegacy(D data, E extra);
  
  @NotNull
  Getter<D, E, V> getGetter();
}
