// Stand-in for the Honor live-photo kit's own decoder (com.motion.core, a vendor SDK not served by
// any registry here), which LivePhotoUtils uses for live photos the local reader cannot take apart,
// once LivePhotoCore.useMotionPhoto() reports support.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/** Decoder of the live-photo kit; every call reports the source as not handled: false or null. */
final class LivePhotoCoreReader {

    private static final String TAG = "LivePhotoCoreReader";

    private LivePhotoCoreReader() {
    }

    static boolean isLivePhoto(String path) {
        return unsupported("isLivePhoto");
    }

    static boolean isLivePhoto(Context context, Uri uri) {
        return unsupported("isLivePhoto");
    }

    static MotionPhotoSource readVideoMetaData(String path) {
        unsupported("readVideoMetaData");
        return null;
    }

    static MotionPhotoSource readVideoMetaData(Context context, Uri uri) {
        unsupported("readVideoMetaData");
        return null;
    }

    static boolean extractImage(String path, File outputFile) {
        return unsupported("extractImage");
    }

    static boolean extractImage(Context context, Uri uri, File outputFile) {
        return unsupported("extractImage");
    }

    static InputStream extractImageStream(String path) {
        unsupported("extractImageStream");
        return null;
    }

    static InputStream extractImageStream(Context context, Uri uri) {
        unsupported("extractImageStream");
        return null;
    }

    static boolean extractVideo(String path, File outputFile) {
        return unsupported("extractVideo");
    }

    static boolean extractVideo(Context context, Uri uri, File outputFile) {
        return unsupported("extractVideo");
    }

    static InputStream extractVideoStream(String path) {
        unsupported("extractVideoStream");
        return null;
    }

    static InputStream extractVideoStream(Context context, Uri uri) {
        unsupported("extractVideoStream");
        return null;
    }

    static boolean writeLivePhoto(File outputFile, MotionPhotoSource source) {
        return unsupported("writeLivePhoto");
    }

    private static boolean unsupported(String call) {
        AppLogger.warn(TAG, call + ": the kit decoder is not available");
        return false;
    }
}
