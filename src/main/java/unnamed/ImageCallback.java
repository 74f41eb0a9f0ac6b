/*
 * Callback that receives a captured frame together with its full image data and a thumbnail.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public interface ImageCallback {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onCapture(@NonNull Frame frame, @NonNull ImageData captured, @NonNull ImageData thumb);
}
