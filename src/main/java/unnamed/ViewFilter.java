/*
 * Decides for each View whether to include it and, separately, whether to exclude it.
 */
package unnamed;

import android.view.View;

public interface ViewFilter {
    boolean include(View view);
    boolean exclude(View view);
}
