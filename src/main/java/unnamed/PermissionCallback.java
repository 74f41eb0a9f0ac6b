package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The outcome of a permission request.
 */
public interface PermissionCallback {

    /**
     * @param allGranted true when every requested permission is granted
     */
    void onResult(boolean allGranted, @NonNull List<String> granted, @NonNull List<String> denied);
}
