package unnamed;

/**
 * App-wide switches. They are plain static fields so a run or a test can set them before the
 * screens read them.
 */
public final class AppFlags {

    /**
     * Debug logging: lazy logs are written, and the disk log keeps levels below ERROR.
     */
    public static boolean debug = false;

    /**
     * Connection strategy, checked in this order by ConnectionPresenter.createConnectHelper; with
     * none set the STA helper is used.
     */
    public static Boolean BLE_MODE = Boolean.FALSE;
    public static Boolean DIRECT_MODE = Boolean.FALSE;
    public static Boolean WIFI_ACTIVITY_MODE = Boolean.FALSE;

    /**
     * Shows the storage-permission rationale dialog before the system request.
     */
    public static boolean showPermissionDialog = true;

    /**
     * Lets the Wi-Fi connector use the net bridge (from Android 10, and only while the
     * net_bridge_permission preference allows it).
     */
    public static boolean bridgeEnabled = true;

    private AppFlags() {
    }
}
