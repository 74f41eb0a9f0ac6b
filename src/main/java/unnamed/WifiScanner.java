package unnamed;

import com.pelveren.open.android.assistlink.entity.TimelinessData;
import com.pelveren.open.android.assistlink.entity.WifiConfig;

import java.util.List;

/**
 * Wi-Fi scanning as the connect screen sees it.
 */
public interface WifiScanner {

    /**
     * Receives each scanned list, with the time it was made.
     */
    interface WifiListListener {
        void onWifiListLoaded(TimelinessData<List<WifiConfig>> data);
    }
}
