/*
 * Single-method listener that is handed a non-null Frame through onFrame.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Callback {

    void onFrame(@NonNull Frame frame);
}
