package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices (Build.DEVICE) whose camera makes live photos although the chip flag of
 * ro.product.camera.livephoto.support is not set. LivePhotoHelper sets {@link #supported} once it
 * finds the running device here. No device is known to the app, so the list starts empty.
 */
public final class DeviceWhitelist {

    public static final List<String> models = new ArrayList<>();

    public static boolean supported;

    private DeviceWhitelist() {
    }
}
