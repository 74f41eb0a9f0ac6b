package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Builds a Resource for one Frame. Implementations must never return null.
 */
public interface ResourceFactory {
    @NonNull
    Resource create(@NonNull Context context, @NonNull Frame frame);
}
