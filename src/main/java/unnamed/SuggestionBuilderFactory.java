package unnamed;

import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Makes the builder of a Wi-Fi network suggestion (Android 10 and up).
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public final class SuggestionBuilderFactory {

    private SuggestionBuilderFactory() {
    }

    public static WifiNetworkSuggestion.Builder create() {
        return new WifiNetworkSuggestion.Builder();
    }
}
