package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.pelveren.open.android.assistlink.entity.BleInfo;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

import java.util.List;

/**
 * The screen a connection helper works for (ConnectionActivity): the activity itself, the
 * presenter that connects the camera once the phone is on its Wi-Fi, and the screen's answers to
 * each step of the flow.
 */
public interface ConnectionHost {

    /**
     * The presenter that connects the camera and shows a scanned Wi-Fi list.
     */
    Presenter getPresenter();

    FragmentActivity getActivity();

    /**
     * A host that is told about every step of a connect attempt.
     */
    interface Listener extends ConnectionHost {

        /**
         * The named BLE devices found; an empty list when none.
         */
        void onBleScanResult(List<BleInfo> data);

        void onConnectFailed();

        void onConnectingDevice();

        /**
         * 1 while scanning for BLE devices, 2 while scanning for Wi-Fi networks.
         */
        void onScanStateChanged(Integer state);

        void onWifiStatus(String status);

        void onConnectStarted();

        /**
         * A BLE or setup step failed, with a code from
         * {@link com.pelveren.open.android.assistlink.constant.Error}.
         */
        void onConnectError(Integer errorCode);

        /**
         * A Wi-Fi step failed: an Error code, -101 (no scan list in time) or -102 (join not done in
         * time).
         */
        void onWifiError(Integer errorCode);

        void showRetry();

        void onWifiConnectFailed(WifiConfig config);

        void showCopyDialog();

        void onWifiConnected(String msg);

        void onConnectionIdle();

        void openWifiSettingsForRetry();

        /**
         * The camera is connected: the live preview opens.
         */
        void openPreview();
    }

    /**
     * The presenter as the helpers see it.
     */
    interface Presenter extends ConnectContract.Presenter, WifiScanner.WifiListListener {
    }
}
