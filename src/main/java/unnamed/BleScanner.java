package unnamed;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one BLE scanner over FastBle. Adding a listener starts a scan unless one is running;
 * every listener hears the scan it joined and is then dropped.
 */
public final class BleScanner {

    private static final BleScanner INSTANCE = new BleScanner();
    private final List<ScanListener> listeners = new ArrayList<>();

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public void addScanListener(ScanListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        if (BleStateTracker.getInstance().getState() == BleState.STATE_SCANNING) {
            return;
        }
        BleStateTracker.getInstance().setState(BleState.STATE_SCANNING);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // A scan that fails to start never finishes, so it ends here.
                List<ScanListener> started = success ? snapshot() : endScan();
                for (ScanListener l : started) {
                    l.onScanStarted(success);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                for (ScanListener l : snapshot()) {
                    l.onDeviceFound(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                List<ScanListener> finished = endScan();
                for (ScanListener l : finished) {
                    l.onScanFinished(scanResultList);
                }
            }
        });
    }

    /**
     * Ends a running scan; its listeners hear nothing more.
     */
    public void stopScan() {
        BleManager.getInstance().cancelScan();
        BleStateTracker.getInstance().setState(BleState.STATE_IDLE);
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Marks the scan over and drops its listeners, returning them so they can still be told.
     */
    private List<ScanListener> endScan() {
        BleStateTracker.getInstance().setState(BleState.STATE_IDLE);
        List<ScanListener> ended = snapshot();
        synchronized (listeners) {
            listeners.removeAll(ended);
        }
        return ended;
    }

    private List<ScanListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
