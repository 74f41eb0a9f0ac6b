/*
 * A contract with two steps for adjusting an Android Context: one method decides, from the context
 * and a map of integer keys to integer values describing the current configuration, whether an
 * adjustment applies. The other returns the non-null Context to use in its place.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ContextConfigurator {
  boolean shouldConfigure(
          @NonNull Context context,
          @NonNull Map<Integer, Integer> currentConf
  );

  @NonNull
  Context configure(
          @NonNull Context context,
          @NonNull Map<Integer, Integer> currentConf
  );
}
