/*
 * Single-method callback that receives a View.
 */
package unnamed;

import android.view.View;

public interface ViewListener {
   void onView(View view);
}
