/*
 * Reads the app's distribution channel from the manifest meta-data key "CHANNEL", and falls back
 * to "official" when the key, the whole meta-data bundle or the package lookup is missing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, from the manifest meta-data "CHANNEL"; "official" without it.
 */
public final class ChannelUtils {

    public static final String DEFAULT_CHANNEL = "official";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                if (channel != null) {
                    // String.valueOf also accepts values that are not strings, so a number given
                    // as meta-data, such as 123, comes back as the text "123".
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }
}
