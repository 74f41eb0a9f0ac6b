package unnamed;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which the SDK hides, through reflection.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /** The property's value, or def when it is unset or cannot be read. */
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value != null ? (String) value : def;
        } catch (Exception e) {
            return def;
        }
    }
}
