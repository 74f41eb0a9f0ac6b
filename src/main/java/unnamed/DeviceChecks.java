package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Device and file checks behind MotionPhotoHelper's choice of the Huawei or Honor tools.
 */
public final class DeviceChecks {

    private DeviceChecks() {
    }

    /** True on Huawei's EMUI, which sets ro.build.version.emui. */
    public static boolean isEmui(Context context) {
        return !SystemProperties.get("ro.build.version.emui", "").isEmpty();
    }

    /**
     * True when the file at path exists and can be read, and, if writable is set, also written.
     */
    public static boolean isAccessible(Context context, String path, boolean writable) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && (!writable || file.canWrite());
    }
}
