package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The permission sets the app asks for, and checks on them.
 */
public final class Permissions {

    private Permissions() {
    }

    /**
     * Access to photos and videos: the media permissions from Android 13, external storage
     * before.
     */
    public static String[] storage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Location, which the preview map and reading the Wi-Fi name need.
     */
    public static String[] requiredPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static boolean hasStoragePermission(Context context) {
        return hasAll(context, storage());
    }

    public static boolean hasPermissions(Context context) {
        return hasAll(context, requiredPermissions());
    }

    /**
     * With access already held only accessGranted runs; otherwise the user is asked, and granted
     * or denied runs with the answer.
     */
    public static void requestStorage(FragmentActivity activity, Runnable denied, Runnable granted, Runnable accessGranted) {
        if (hasStoragePermission(activity)) {
            accessGranted.run();
            return;
        }
        new PermissionRequester(activity).permissions(storage()).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                granted.run();
            } else {
                denied.run();
            }
        });
    }

    private static boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
