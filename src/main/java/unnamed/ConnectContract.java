package unnamed;

import android.content.Context;

import com.pelveren.lercenker.common.entity.WifiScanInfo;

import java.util.List;

/**
 * Contract of the camera connection screen (ConnectionActivity and ConnectionPresenter), and the
 * host that the Wi-Fi activity connector (WifiConnectActivity) works against.
 */
public interface ConnectContract {

    interface View {
        /**
         * A connect attempt has started.
         */
        void onConnectingDevice();

        /**
         * The camera is connected and its time synced: the live preview opens.
         */
        void openPreview();

        void onConnectFailed();

        /**
         * The camera answered but reported that its clock could not be set.
         */
        void showTimeSyncFailed();

        /**
         * The scanned networks, without repeats, with the current one and saved passwords marked.
         */
        void showWifiList(List<WifiScanInfo> data);
    }

    interface Presenter {
        void connect(Context context);

        /**
         * Connects to the camera. runnable runs once the camera accepts the connection; callback
         * receives the result code when it refuses.
         */
        void connect(Context context, Task runnable, IntCallback<Integer> callback);
    }

    /**
     * What WifiConnectActivity asks of the screen it works for.
     */
    interface ConnectHost {
        /**
         * The screen, as the Context the Wi-Fi checks run against; null once it is gone.
         */
        Context getNetwork();

        void setErrorCode(int errorCode);

        void dismiss();
    }
}
