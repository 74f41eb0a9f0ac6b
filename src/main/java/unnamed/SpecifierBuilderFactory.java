package unnamed;

import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Makes the builder of a Wi-Fi network request (Android 10 and up).
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public final class SpecifierBuilderFactory {

    private SpecifierBuilderFactory() {
    }

    public static WifiNetworkSpecifier.Builder create() {
        return new WifiNetworkSpecifier.Builder();
    }
}
