package unnamed;

import android.content.Context;

import com.pelveren.android.base.logger.Logger;

/**
 * Records the Honor live-photo kit calls (LivePhotoUtils) in the log.
 */
final class MetaDataLogger {

    private static final String TAG = "MDC_LivePhotoUtils";

    private MetaDataLogger() {
    }

    /** One call of an operation, with the source it read or wrote (may be null). */
    static void logCall(Context context, String method, String type, MotionPhotoSource source) {
        Logger.d(TAG, method + "/" + type + (source != null
                ? " start:" + source.getStart() + " duration:" + source.getDuration() : ""));
    }

    /** count calls of the operation named key. */
    static void logCall(Context context, String key, int count) {
        Logger.d(TAG, key + " x" + count);
    }
}
