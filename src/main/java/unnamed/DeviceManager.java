package unnamed;

import android.content.Context;
import android.os.Build;

import com.pelveren.android.base.logger.Logger;

/**
 * The phone this app runs on, read once at start and written to the log.
 */
public final class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    private String description = "";

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        description = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
        Logger.t("DX Ultra").i("device: %s", description);
    }

    public String getDescription() {
        return description;
    }
}
