package unnamed;

import android.content.Intent;

import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

/**
 * One way of getting the phone onto the camera's Wi-Fi and connecting the camera, driven by the
 * connect screen.
 */
public interface ConnectionHelper {

    /**
     * Called once when the screen is created.
     */
    void prepare();

    /**
     * Starts a connect attempt from the beginning.
     */
    void connect();

    /**
     * Connects the camera again, e.g. when the screen comes back.
     */
    void reconnect();

    /**
     * The user picked a Wi-Fi network (with its password set when one was asked for).
     */
    void connectWifi(WifiConfig config);

    /**
     * The user picked a BLE device.
     */
    void connectBle(BleInfo info);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Ends any pending work; later results are dropped.
     */
    void cancel();
}
