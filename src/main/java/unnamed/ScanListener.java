package unnamed;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Follows one BLE scan of the shared scanner.
 */
public interface ScanListener {
    void onScanStarted(boolean success);

    void onDeviceFound(BleDevice device);

    /**
     * All devices the scan found; empty when none.
     */
    void onScanFinished(List<BleDevice> results);
}
