/*
 * A single shared coroutine scope whose context is always EmptyCoroutineContext.INSTANCE; the
 * opt-in annotation marks it for deliberate use only.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelicateCoroutinesApi;
import org.jetbrains.annotations.NotNull;

@DelicateCoroutinesApi
public final class GlobalCoroutineScope implements CoroutineScope {
   @NotNull
   public static final GlobalCoroutineScope INSTANCE = new GlobalCoroutineScope();

   private GlobalCoroutineScope() {
   }

   @NotNull
   @Override
   public CoroutineContext getCoroutineContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
