package unnamed;

public interface MutableProperty<T extends Object, V extends Object> extends Property<T, V>, ValueHolder<V> {
   void setValue(T thisRef, V value);

   @NotNull
   MutableProperty.Setter<T, V> getSetter();

   /**
    * The type arguments mirror setValue: receiver type, value type, and Unit as the result.
    */
   public interface Setter<T extends Object, V extends Object> extends ValueHolder.Getter<V>, BinaryOperation<T, V, Unit> {
   }
}
