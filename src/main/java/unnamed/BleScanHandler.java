/*
 * Starts a BLE scan session and turns the finished scan into one result. Devices with a non-empty
 * name go into a Bundle under "ble_list" for notifySuccess, and a scan with no such device reports
 * -9 through notifyError.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelveren.open.android.assistlink.util.Action;
import com.pelveren.open.android.assistlink.util.Consumer;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE 扫描处理
 */
public class BleScanHandler extends BaseWifiController {
    public BleScanHandler(Action shouldRetry, Consumer<Bundle> onSuccess, Consumer<Integer> onFail) {
        super(shouldRetry, onSuccess, onFail);
    }

    public BleScanHandler(Consumer<Bundle> onSuccess, Consumer<Integer> onFail) {
        super(onSuccess, onFail);
    }

    @Override
    public void stop() {
        super.stop();
        // The scanner is stopped only when the tracker reports an active scan.
        if (BleStateTracker.getInstance().getState() == BleState.STATE_SCANNING) {
            BleScanner.getInstance().stopScan();
        }
    }

    @Override
    public void start(Bundle args) {
        super.start(args);
        BleScanner.getInstance().addScanListener(new ScanListener() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onDeviceFound(BleDevice device) {
            }

            @Override
            public void onScanFinished(List<BleDevice> results) {
                // After the base class marks the handler cancelled, late scan results are
                // discarded without any notification.
                if (cancelled) {
                    return;
                }
                // A null or empty result and a result made only of unnamed devices end the same
                // way: three unnamed devices yield -9, just as none do.
                if (results == null || results.isEmpty()) {
                    notifyError(-9);
                } else {
                    ArrayList<BleDevice> array = new ArrayList<>();
                    for (BleDevice device : results) {
                        // Devices whose name is null or empty are left out.
                        if (!TextUtils.isEmpty(device.getName())) {
                            array.add(device);
                        }
                    }
                    if (array.isEmpty()) {
                        notifyError(-9);
                    } else {
                        Bundle result = new Bundle();
                        // The filtered list is stored as a parcelable ArrayList, so callers read
                        // it back with the same "ble_list" key.
                        result.putParcelableArrayList("ble_list", array);
                        notifySuccess(result);
                    }
                }
            }
        });
    }

}
