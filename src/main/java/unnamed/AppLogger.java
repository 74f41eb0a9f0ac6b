package unnamed;

import com.pelveren.android.base.logger.Logger;

/**
 * Log switch of the live-photo code. {@link #log} and {@link #info} write only while
 * {@link #enabled} is set (MotionPhotoHelper.setLogEnabled); warnings and errors always go out.
 */
public final class AppLogger {

    /** Set by MotionPhotoHelper.setLogEnabled. */
    public static volatile boolean enabled;

    private AppLogger() {
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Logger.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Logger.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Logger.e(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Logger.e(tag, message + ": " + throwable);
    }
}
