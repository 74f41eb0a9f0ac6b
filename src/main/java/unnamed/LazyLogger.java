package unnamed;

import com.pelveren.android.base.logger.Logger;

import java.util.function.Supplier;

/**
 * Debug log whose text is built only when it is written, that is while AppFlags.debug is on.
 */
public final class LazyLogger {

    private LazyLogger() {
    }

    public static void log(Supplier<String> message) {
        if (AppFlags.debug && message != null) {
            Logger.t("DX Ultra").d("%s", message.get());
        }
    }
}
