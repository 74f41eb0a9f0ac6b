package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.motion.core.LivePhotoCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Entry points for reading, extracting and writing live photos.
 *
 * <p>Each call is handled by {@link LocalLivePhotoReader} when it can read the source,
 * otherwise by {@link LivePhotoCoreReader} when {@link LivePhotoCore#useMotionPhoto()}
 * reported support. The overloads taking a {@link Context} also record the call.
 */
public class LivePhotoUtils {

    private static final String TAG = "MDC_LivePhotoUtils";

    /**
     * Public key that both isLivePhoto overloads pass to MetaDataLogger, each time with a count of
     * 1.
     */
    public static final String IS_LIVE_PHOTO_KIT = "isLivePhotoKIT";

    /**
     * Written only by the static block below. It stays false if the support probe throws, so every
     * fallback branch is then skipped.
     */
    private static boolean motionPhotoEnabled = false;

    static {
        // Catching Throwable, not just Exception, keeps a failing probe from breaking class
        // initialization. An ExceptionInInitializerError would make every entry point in this
        // class unusable.
        try {
            motionPhotoEnabled = LivePhotoCore.useMotionPhoto();
        } catch (Throwable e) {
            Log.w(TAG, "useMotionPhoto fail:" + e.getMessage());
        }
    }


    /**
     * Read Motion Photo metadata from content URI
     *
     * @param context Application context for content resolution
     * @param uri MotionPhoto content URI
     * @return MotionPhotoSource with the metadata, or null if neither reader handles the URI
     * @throws NullPointerException if context or uri is null
     */
    public static MotionPhotoSource getVideoMetaData(@NonNull Context context, @NonNull Uri uri) throws IOException {
        Log.d(TAG, "enter decode by uri");
        MotionPhotoSource source = null;

        // @NonNull is not enforced at runtime, so nulls are rejected here explicitly, and as
        // NullPointerException.
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        // The local reader always wins when it can read the URI. The core reader is asked only
        // when the local one declines and support was reported. If neither applies, source stays
        // null.
        if (LocalLivePhotoReader.canReadLocally(context, uri)) {
            source = LocalLivePhotoReader.readVideoMetaData(context, uri);
        } else if (motionPhotoEnabled) {
            source = LivePhotoCoreReader.readVideoMetaData(context, uri);
        }
        // Logged on every non-throwing path, including a null result. An exception from either
        // reader skips the log.
        MetaDataLogger.logCall(context, "getVideoMetaData", "decode_uri", source);
        return source;
    }

    /**
     * Get metadata from Motion Photo file
     *
     * @param context Application context
     * @param path Absolute path to MotionPhoto file
     * @return MotionPhotoSource object containing the metadata,
     *         or null if neither reader handles the file
     * @throws FileNotFoundException if the file does not exist or is not a file
     * @throws NullPointerException if context is null or path is null or empty
     * @throws IOException if I/O error occurs
     */
    public static MotionPhotoSource getVideoMetaData(Context context, @NonNull String path) throws IOException {
        // The context is checked before the path, so a null context is reported even when the path
        // is also invalid.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        MotionPhotoSource source = getVideoMetaDataByPath(path);
        // Logged only after a successful read. A missing file or a read error throws first and
        // leaves no record.
        MetaDataLogger.logCall(context, "getVideoMetaData", "decode_path", source);
        return source;
    }

    /**
     * Reads metadata from a local file by path.
     *
     * @param path The absolute path to the MotionPhoto file.
     * @return A {@link MotionPhotoSource} object containing the metadata, or null.
     * @throws IOException If an I/O error occurs during reading.
     */
    @Deprecated
    public static MotionPhotoSource getVideoMetaDataByPath(@NonNull String path) throws IOException {
        Log.d(TAG, "enter decode by path");
        MotionPhotoSource source = null;
        // TextUtils.isEmpty catches both null and "". Both are reported as NullPointerException,
        // not IllegalArgumentException.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(path);
        // Directories and missing paths are rejected before any reader is asked.
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("Invalid file path or file does not exist");
        }
        if (LocalLivePhotoReader.canReadLocally(path)) {
            source = LocalLivePhotoReader.readVideoMetaData(path);
        } else if (motionPhotoEnabled) {
            source = LivePhotoCoreReader.readVideoMetaData(path);
        }
        return source;
    }

    /**
     * Export Motion Photo components to a file
     *
     * @param context Application context
     * @param outputFile The target file where the Motion Photo will be written.
     * @param source Metadata containing the source components for the Motion Photo.
     * @return true if the Motion Photo was successfully written, false otherwise.
     * @throws NullPointerException if context is null.
     */
    public static boolean exportLivePhoto(Context context, @NonNull File outputFile, @NonNull MotionPhotoSource source) throws IOException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Logged before encoding, so the call is recorded even when validation fails or writing
        // throws.
        MetaDataLogger.logCall(context, "exportLivePhoto", "encode", source);
        return encodeLivePhoto(outputFile, source);
    }

    /**
     * Encodes or assembles a Motion Photo file from a {@link MotionPhotoSource}.
     *
     * @param outputFile The target file where the Motion Photo will be written.
     * @param source The {@link MotionPhotoSource} containing the components.
     * @return true if the encoding was successful, false if validation fails.
     * @throws IOException If an I/O error occurs during writing.
     */
    @Deprecated
    public static boolean encodeLivePhoto(@NonNull File outputFile, @NonNull MotionPhotoSource
            source) throws IOException {
        Log.i(TAG, "enter encode");
        boolean encodeResult = false;
        // A validation failure returns false without throwing, and no writer is called.
        if (!FileValidator.validateFile(outputFile)
                || !FileValidator.validateMetaData(source)) {
            return encodeResult;
        }
        // The order is the reverse of the read paths: the core writer is used whenever support was
        // reported, and the local writer otherwise. canReadLocally plays no part in writing.
        if (motionPhotoEnabled) {
            encodeResult = LivePhotoCoreReader.writeLivePhoto(outputFile, source);
        } else {
            encodeResult = LocalLivePhotoReader.writeLivePhoto(outputFile, source);
        }
        return encodeResult;
    }

    /**
     * Extracts the static image component of a Motion Photo into a file.
     *
     * @param context The application context.
     * @param uri  The Uri of the Motion Photo file.
     * @param outputFile The file to write the extracted image to.
     * @return true if the extraction was successful.
     * @throws IOException If an I/O error occurs during extraction or writing.
     */
    public static boolean extractImage(@NonNull Context context, @NonNull Uri uri, @NonNull File outputFile) throws IOException {
        Log.d(TAG, "extractImage uri");
        // Explicit checks, because the annotations do not stop nulls at runtime.
        if (context == null || uri == null || outputFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        boolean result = false;
        if (LocalLivePhotoReader.canReadLocally(context, uri)) {
            result = LocalLivePhotoReader.extractImage(context, uri, outputFile);
        } else if (motionPhotoEnabled) {
            result = LivePhotoCoreReader.extractImage(context, uri, outputFile);
        }
        // Logged only when extraction returns normally. The result stays false when neither reader
        // handles the URI.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractImage_uri", null);
        return result;
    }

    /**
     * Extract the image component from Motion Photo to a file
     *
     * @param context The application context.
     * @param imagePath Path of the Motion Photo file
     * @param outputFile Output file for extracted image
     * @return true if extraction was successful, false otherwise
     * @throws NullPointerException if context is null
     * @throws IOException if writing fails or I/O error occurs
     */
    public static boolean extractImage(Context context, @NonNull String imagePath, @NonNull File outputFile) throws IOException{
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Logged before delegating, so the record exists even if path checks or extraction then
        // throw.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractImage_path", null);
        return extractImageByPath(imagePath, outputFile);
    }

    /**
     * Extracts the static image component from a local Motion Photo file by its path.
     *
     * @param inputFilePath The path of the Motion Photo file.
     * @param outputFile The {@link File} where the extracted image will be saved.
     * @return true if the extraction was successful.
     * @throws IOException If an I/O error occurs during extraction or writing.
     */
    @Deprecated
    public static boolean extractImageByPath(@NonNull String inputFilePath, @NonNull File outputFile) throws IOException {
        Log.d(TAG, "extractImage path");
        boolean result = false;
        // Unlike the metadata and video path calls, this one does not check that the file exists.
        // Handling a missing file is left to the readers.
        if (TextUtils.isEmpty(inputFilePath) || outputFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (LocalLivePhotoReader.canReadLocally(inputFilePath)) {
            result = LocalLivePhotoReader.extractImage(inputFilePath, outputFile);
        } else if (motionPhotoEnabled) {
            result = LivePhotoCoreReader.extractImage(inputFilePath, outputFile);
        }
        return result;
    }

    /**
     * Get InputStream for image component without extracting to file
     *
     * @param context The application context.
     * @param uri The Uri of the Motion Photo file.
     * @return InputStream of image data, or null if neither reader handles the URI
     * @throws NullPointerException if context or uri is null
     */
    public static InputStream extractImageStream(@NonNull Context context, @NonNull Uri uri) throws IOException {
        Log.d(TAG, "extractImageStream uri");
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        InputStream inputStream = null;
        if (LocalLivePhotoReader.canReadLocally(context, uri)) {
            inputStream = LocalLivePhotoReader.extractImageStream(context, uri);
        } else if (motionPhotoEnabled) {
            inputStream = LivePhotoCoreReader.extractImageStream(context, uri);
        }
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractImageStream_uri", null);
        // The stream is returned unclosed, so the caller owns it and must close it. It is null
        // when neither reader handles the URI.
        return inputStream;
    }

    /**
     * Gets an InputStream for the static image component
     * contained within the Motion Photo file.
     *
     * @param context   The application context.
     * @param imagePath The path of the MotionPhoto file.
     * @return An {@link InputStream} for the image, or null.
     * @throws IOException If an I/O error occurs.
     */
    public static InputStream extractImageStream(Context context, @NonNull String imagePath) throws IOException{
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Logged before delegating, so an invalid path still produces a record.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractImageStream_path", null);
        return extractImageStreamByPath(imagePath);
    }

    /**
     * Extracts the static image component from a local Motion Photo file by its path and returns an {@link InputStream}.
     *
     * @param inputFilePath The path of the Motion Photo file.
     * @return An {@link InputStream} for the image, or null.
     * @throws IOException If an I/O error occurs.
     */
    @Deprecated
    public static InputStream extractImageStreamByPath(@NonNull String inputFilePath) throws IOException {
        Log.d(TAG, "extractImageStream path");
        InputStream inputStream = null;
        // An empty or null path is reported as NullPointerException. No existence check is made
        // before the readers run.
        if (TextUtils.isEmpty(inputFilePath)) {
            throw new NullPointerException("path is invalid");
        }
        if (LocalLivePhotoReader.canReadLocally(inputFilePath)) {
            inputStream = LocalLivePhotoReader.extractImageStream(inputFilePath);
        } else if (motionPhotoEnabled) {
            inputStream = LivePhotoCoreReader.extractImageStream(inputFilePath);
        }
        // The caller owns and closes any non-null stream.
        return inputStream;
    }

    /**
     * Extract the video component from Motion Photo to a file
     *
     * @param context The application context.
     * @param videoUri The Uri of the Motion Photo file.
     * @param outputFile Output file for extracted video
     * @return true if extraction was successful, false otherwise
     * @throws NullPointerException if context, videoUri or outputFile is null
     * @throws IOException if writing fails or I/O error occurs
     */
    public static boolean extractVideo(@NonNull Context context, @NonNull Uri videoUri, @NonNull File outputFile) throws IOException {
        Log.d(TAG, "extractVideo uri");
        boolean result = false;
        // All three arguments are checked before any reader is touched.
        if (context == null || videoUri == null || outputFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (LocalLivePhotoReader.canReadLocally(context, videoUri)) {
            result = LocalLivePhotoReader.extractVideo(context, videoUri, outputFile);
        } else if (motionPhotoEnabled) {
            result = LivePhotoCoreReader.extractVideo(context, videoUri, outputFile);
        }
        // Logged only when extraction returns normally. The result is false if neither reader
        // applies.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractVideo_uri", null);
        return result;
    }

    /**
     * Extract video from a Motion Photo file to a file.
     *
     * @param context The application context.
     * @param videoPath The path of the Motion Photo file.
     * @param outputFile The {@link File} where the extracted video will be saved.
     * @return Returns true if the extraction was successful, otherwise false.
     * @throws IOException If an I/O error occurs during extraction or writing.
     */
    public static boolean extractVideo(Context context, @NonNull String videoPath, @NonNull File outputFile) throws IOException{
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Logged before delegating, so the record exists even if the file is missing.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractVideo_path", null);
        return extractVideoByPath(videoPath, outputFile);
    }

    /**
     * Extracts the video component from a local Motion Photo file by its path.
     *
     * @param videoPath The path of the Motion Photo file.
     * @param outputFile The {@link File} where the extracted video will be saved.
     * @return true if the extraction was successful.
     * @throws FileNotFoundException if the file does not exist or is not a file
     * @throws IOException If an I/O error occurs during extraction or writing.
     */
    @Deprecated
    public static boolean extractVideoByPath(@NonNull String videoPath, @NonNull File outputFile) throws IOException {
        Log.d(TAG, "extractVideo path");
        boolean result = false;
        if (TextUtils.isEmpty(videoPath) || outputFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(videoPath);
        // Directories and missing files are rejected with FileNotFoundException before any reader
        // is asked.
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("Invalid file path or file does not exist");
        }
        if (LocalLivePhotoReader.canReadLocally(videoPath)) {
            result = LocalLivePhotoReader.extractVideo(videoPath, outputFile);
        } else if (motionPhotoEnabled) {
            result = LivePhotoCoreReader.extractVideo(videoPath, outputFile);
        }
        return result;
    }

    /**
     * Get InputStream for video component without extracting to file
     *
     * @param context The application context.
     * @param videoUri The Uri of the Motion Photo file.
     * @return InputStream of video data, or null if neither reader handles the URI
     * @throws NullPointerException if context or videoUri is null
     */
    public static InputStream extractVideoStream(@NonNull Context context, @NonNull Uri videoUri) throws IOException {
        Log.d(TAG, "extractVideoStream uri");
        if (context == null || videoUri == null) {
            throw new NullPointerException("input param is invalid");
        }
        InputStream stream = null;
        if (LocalLivePhotoReader.canReadLocally(context, videoUri)) {
            stream = LocalLivePhotoReader.extractVideoStream(context, videoUri);
        } else if (motionPhotoEnabled) {
            stream = LivePhotoCoreReader.extractVideoStream(context, videoUri);
        }
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractVideoStream_uri", null);
        // The stream is returned unclosed, so the caller owns it. It is null when neither reader
        // handles the URI.
        return stream;
    }

    /**
     * Extract video InputStream from a Motion Photo file.
     *
     * @param context The application context.
     * @param videoPath The path of the Motion Photo file.
     * @return An {@link InputStream} for the video, or null.
     * @throws IOException If an I/O error occurs.
     * @throws NullPointerException if context is null or videoPath is null or empty
     */
    public static InputStream extractVideoStream(Context context, @NonNull String videoPath) throws IOException{
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Logged before delegating, so an invalid path still produces a record.
        MetaDataLogger.logCall(context, "getVideoMetaData", "extractVideoStream_path", null);
        return extractVideoStreamByPath(videoPath);
    }

    /**
     * Get InputStream for video component without extracting to file
     *
     * @param videoPath Path to MotionPhoto file
     * @return InputStream of video data, or null
     * @throws NullPointerException if videoPath is null or empty
     * @throws IOException if an I/O error occurs
     */
    @Deprecated
    public static InputStream extractVideoStreamByPath(@NonNull String videoPath) throws IOException {
        Log.d(TAG, "extractVideoStream path");
        InputStream stream = null;
        // No existence check is made here. A missing file is left to the readers.
        if (TextUtils.isEmpty(videoPath)) {
            throw new NullPointerException("path is invalid");
        }
        if (LocalLivePhotoReader.canReadLocally(videoPath)) {
            stream = LocalLivePhotoReader.extractVideoStream(videoPath);
        } else if (motionPhotoEnabled) {
            stream = LivePhotoCoreReader.extractVideoStream(videoPath);
        }
        return stream;
    }

    /**
     * Determines if the given URI points to a media file that is recognized as a Live Photo.
     *
     * @param context The application context.
     * @param uri     The Uri of the media file.
     * @return True if the file is a Live Photo, false otherwise.
     */
    public static boolean isLivePhoto(@NonNull Context context, @NonNull Uri uri) throws IOException{
        Log.d(TAG, "enter isLivePhoto by uri");
        boolean isLivePhoto = false;
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        // Local readability alone counts as a live photo. The core check runs only when the local
        // reader declines and support was reported.
        isLivePhoto = LocalLivePhotoReader.canReadLocally(context, uri);
        if (!isLivePhoto && motionPhotoEnabled) {
            isLivePhoto = LivePhotoCoreReader.isLivePhoto(context, uri);
        }
        // Logged after the check, so a null argument or a thrown read error leaves no record.
        MetaDataLogger.logCall(context, IS_LIVE_PHOTO_KIT, 1);
        return isLivePhoto;
    }

    /**
     * Determines if the file at the given path is a Live Photo.
     *
     * @param context The application context.
     * @param videoPath File path
     * @return true if the file is a Live Photo; false if it is not or context is null
     */
    public static boolean isLivePhoto(Context context, @NonNull String videoPath) throws IOException {
        boolean result = false;
        // Unlike the other context overloads, a null context yields false instead of throwing, and
        // nothing is logged.
        if (context == null) {
            Log.w(TAG, "context is null");
            return result;
        }
        // Logged before delegating, so the record exists even if the path check then throws.
        MetaDataLogger.logCall(context, IS_LIVE_PHOTO_KIT, 1);
        result = isLivePhotoByPath(videoPath);
        return result;
    }

    /**
     * Determines if the given path points to a local media file that is recognized as a Live Photo.
     *
     * @param filePath The path to the media file.
     * @return true if the file is a Live Photo.
     * @throws FileNotFoundException if the file does not exist.
     * @throws IOException If an I/O error occurs during reading.
     */
    @Deprecated
    public static boolean isLivePhotoByPath(@NonNull String filePath) throws IOException {
        Log.d(TAG, "enter isLivePhoto by path");
        boolean isLivePhoto = false;
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(filePath);
        // Only existence is checked. A directory passes here, unlike in getVideoMetaDataByPath and
        // extractVideoByPath.
        if (!file.exists()) {
            throw new FileNotFoundException("file not exists");
        }
        // As in the URI overload, local readability alone decides a true result.
        isLivePhoto = LocalLivePhotoReader.canReadLocally(filePath);
        if (!isLivePhoto && motionPhotoEnabled) {
            isLivePhoto = LivePhotoCoreReader.isLivePhoto(filePath);
        }
        return isLivePhoto;
    }

    /**
     * Check if current device is HONOR and runs an SDK level above 33
     */
    public static boolean needsHonorWorkaround() {
        // 检查是不是 Android 14 及以上
        if (Build.VERSION.SDK_INT <= 33) {
            return false; // Android 13 及以下不需要 workaround
        }
        // 检查厂商是不是 HONOR
        if (!"HONOR".equals(Build.MANUFACTURER)) {
            return false; // 不是 HONOR 设备
        }
        // Reached only on SDK 34 or higher with an exact, case-sensitive manufacturer match.
        return true;
    }
}
