/*
 * Abstract Kotlin property reference that also implements KProperty; its three constructors mirror
 * those of PropertyReference, from no receiver up to receiver, owner, name, signature and flags,
 * and all reflective behaviour is left to subclasses.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KProperty;

import kotlin.SinceKotlin;

/**
 * Adds nothing of its own; every constructor passes straight to PropertyReference.
 */
public abstract class AbstractCommand extends PropertyReference implements KProperty {
   public AbstractCommand() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public AbstractCommand(Object receiver) {
      super(receiver);
   }

   @SinceKotlin(
      version = "1.4"
   )
   public AbstractCommand(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
