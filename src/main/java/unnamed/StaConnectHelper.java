package unnamed;

/**
 * Station mode: the phone scans for Wi-Fi networks, the user picks the camera's and gives its
 * password, the phone joins it, then the camera is connected. When the screen opens the scan
 * starts by itself; connect scans again, reconnect connects the camera on the current network.
 */
public class StaConnectHelper extends AbstractWifiConnector {

    public StaConnectHelper(ConnectionHost.Listener host) {
        super(host);
    }

    @Override
    public boolean useBridge() {
        return canUseBridge();
    }

    @Override
    public void startScan() {
        scanWifi();
    }

    @Override
    public void startWork() {
        startScan();
    }
}
