package unnamed;

import android.content.Intent;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

/**
 * Base of the connection helpers that ConnectionPresenter chooses from AppFlags. A step a helper
 * does not offer (BLE on a Wi-Fi helper, a picked network on a helper that shows no list) is only
 * logged.
 */
public abstract class ConnectHelper implements ConnectionHelper {

    @Override
    public void prepare() {
    }

    @Override
    public void connectWifi(WifiConfig config) {
        Logger.t(getClass().getSimpleName()).log("connectWifi not offered: " + config);
    }

    @Override
    public void connectBle(BleInfo info) {
        Logger.t(getClass().getSimpleName()).log("connectBle not offered");
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
