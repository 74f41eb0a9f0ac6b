/*
 * Static helpers that set a content description or tooltip text on a SupportMenuItem. Each returns
 * whatever the item's own setter returns, so calls can be chained, and a null text is passed
 * straight through.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {
   @NonNull
   public static MenuItem withContentDescription(SupportMenuItem item, @Nullable CharSequence contentDescription) {
      return item.setContentDescription(contentDescription);
   }

   @NonNull
   public static MenuItem withTooltipText(SupportMenuItem item, @Nullable CharSequence tooltipText) {
      return item.setTooltipText(tooltipText);
   }
}
