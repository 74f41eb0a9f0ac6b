package unnamed;

/**
 * Network names as the screens show them: without the quotes the platform wraps them in.
 */
public final class SsidFormatter {

    private SsidFormatter() {
    }

    /**
     * "\"Cam\"" gives "Cam", "Cam" stays "Cam", and null gives "".
     */
    public static String format(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
