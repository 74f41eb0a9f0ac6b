package unnamed;

/**
 * Wi-Fi passwords the user entered, by network name, kept in the app preferences once a join with
 * them has succeeded. An empty value means none is saved.
 */
public final class PasswordStore {

    private static final String KEY_PREFIX = "wifi_password_";

    private PasswordStore() {
    }

    public static String get(String ssid, String defaultValue) {
        return PreferenceStore.getInstance().getString(KEY_PREFIX + ssid, defaultValue);
    }

    public static void save(String ssid, String password) {
        PreferenceStore.getInstance().putString(KEY_PREFIX + ssid, password);
    }

    public static void forget(String ssid) {
        PreferenceStore.getInstance().putString(KEY_PREFIX + ssid, "");
    }
}
