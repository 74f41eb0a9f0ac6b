package unnamed;

import android.os.Bundle;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

import android.bluetooth.BluetoothGatt;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE mode: the phone scans for the camera over BLE, the user picks it, the camera's Wi-Fi name
 * and password are read over BLE (BleWifiProvisioner), then the phone joins that Wi-Fi and the
 * camera is connected as in station mode. When the screen opens the BLE scan starts by itself.
 */
public class BleConnectHelper extends AbstractWifiConnector {

    private final BleScanHandler scanHandler;
    private final BleWifiProvisioner provisioner;

    public BleConnectHelper(ConnectionHost.Listener host) {
        super(host);
        BleManager.getInstance().init(host.getActivity().getApplication());
        scanHandler = new BleScanHandler(this::onBleDevicesFound, this::onBleError);
        provisioner = new BleWifiProvisioner(this::onCredentials, this::onBleError);
    }

    @Override
    public boolean useBridge() {
        return canUseBridge();
    }

    /**
     * Scans for BLE devices; the named ones go to the host as a list to pick from.
     */
    @Override
    public void startScan() {
        this.mode = 1;
        runOnUi(h -> h.onScanStateChanged(mode));
        scanHandler.start(null);
    }

    @Override
    public void startWork() {
        startScan();
    }

    /**
     * Connects the picked device, then reads the camera's Wi-Fi credentials from it.
     */
    @Override
    public void connectBle(BleInfo info) {
        runOnUi(ConnectionHost.Listener::onConnectStarted);
        BleManager.getInstance().connect(info.getDevice(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                onBleError(-10);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Bundle args = new Bundle();
                args.putParcelable("ble_device", bleDevice);
                provisioner.start(args);
            }
        });
    }

    @Override
    public void cancel() {
        scanHandler.stop();
        provisioner.stop();
        super.cancel();
    }

    private void onBleDevicesFound(Bundle result) {
        ArrayList<BleDevice> devices = result.getParcelableArrayList("ble_list");
        List<BleInfo> list = new ArrayList<>();
        if (devices != null) {
            for (BleDevice device : devices) {
                list.add(new BleInfo(device, false));
            }
        }
        runOnUi(h -> h.onBleScanResult(list));
    }

    /**
     * The camera's Wi-Fi as read over BLE: joined like a network picked from the list.
     */
    private void onCredentials(Bundle result) {
        WifiConfig config = new WifiConfig(result.getString("wifi_ssid"), result.getString("wifi_bssid"),
                result.getString("wifi_password"), false);
        connectWifi(config);
    }

    private void onBleError(Integer code) {
        runOnUi(h -> h.onConnectError(code));
    }
}
