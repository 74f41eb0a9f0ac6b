/*
 * Round-robin over Glide prefill types in which each type comes back as many times as its weight;
 * the caller's map is used directly and drained as next runs, while total tracks how many items
 * remain.
 */
package unnamed;

import com.bumptech.glide.load.engine.prefill.PreFillType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WeightedCycle {
   private final Map<PreFillType, Integer> items;
   private final List<PreFillType> itemsSet;
   private int index;
   private int total;

   public int getTotal() {
      return this.total;
   }

   public boolean isEmpty() {
      return this.total == 0;
   }

   public WeightedCycle(Map<PreFillType, Integer> weights) {

      this.items = weights;
      this.itemsSet = new ArrayList<>(this.items.keySet());

      for (Integer weight : this.items.values()) {
         this.total += weight.intValue();
      }

   }

   // Hands out items in turn; each item is returned as many times as its weight.
   public PreFillType next() {
      // Throws IndexOutOfBoundsException when the cycle is empty, so check isEmpty first.
      PreFillType item = this.itemsSet.get(this.index);
      Integer weight = this.items.get(item);
      if (weight.intValue() == 1) {
         this.items.remove(item);
         this.itemsSet.remove(this.index);
      } else {
         this.items.put(item, weight.intValue() - 1);
      }

      --this.total;
      // After a removal the index still steps forward, which skips the item that shifted into its
      // place: with A, B and C each weighted 1, calls give A, C, B.
      this.index = this.itemsSet.isEmpty() ? 0 : (this.index + 1) % this.itemsSet.size();
      return item;
   }
}
