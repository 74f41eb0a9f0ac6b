/*
 * Adds no members to LifecycleListener and nests a callback that takes a boolean enabled flag.
 */
package unnamed;

public interface SwitchListener extends LifecycleListener {

   public interface Listener {
      void onSwitch(boolean enabled);
   }
}
