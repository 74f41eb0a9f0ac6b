/*
 * Combines a JPEG and a video into one live photo file, splits such a file back into image and
 * video, and tests whether an image is one. Writing copies the JPEG into a temp file with
 * rewritten XMP (a livePhoto flag and MicroVideo tags whose offset is the video's byte length),
 * appends the raw video bytes after it, and can register the result in MediaStore and clear its
 * pending flag. Splitting takes the trailing video size reported by MotionPhotoParser and copies
 * the leading bytes as the image and the trailing bytes as the video. It then checks that the
 * video has a duration, deleting the outputs if not, and clears the live flags and camera tags
 * from the image's XMP. Detection first searches the MediaStore XMP column for MicroVideo or
 * MotionPhoto and falls back to parsing the image's own XMP. Device support is read from system
 * properties and total memory.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMetaFactory;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Holds no instance state: every field is a static constant and every method is static.
 */
public class LivePhotoHelper {
    private final static String TAG = "LivePhotoImp";
    /**
     * Position of the XMP column in the three-column projections built by isLivePhotoUri and
     * isLivePhotoPath; it has to change if those arrays are reordered.
     */
    private final static int XMP_COLUMN_INDEX = 2;
    /**
     * Value written to the livePhoto XMP property by both writeLivePhoto variants;
     * checkXmpLivePhoto treats exactly 1 as live.
     */
    private final static int LIVE_PHOTO = 1;
    private final static int MICRO_VIDEO_VERSION = 1;
    /**
     * Matched with startsWith against the whole URI string; a URI with any other scheme sends the
     * length, stream and delete helpers to their logging branch.
     */
    private final static String CONTENT_SCHEME = "content://";
    private final static String FILE_SCHEME = "file://";


    static {
        // Runs once when the class loads and maps four namespace URIs to short prefixes in the XMP
        // toolkit's process-wide schema registry. A failure is logged and the class still loads.
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.xiaomi.com/photos/1.0/camera/", "MiCamera");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
        } catch (XMPException e) {
            Log.d("XmpHelper", "Failed to register ns http://ns.google.com/photos/1.0/camera/: " + e);
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private LivePhotoHelper() {

    }

    private static long getUriLength(Context context, Uri uri) {
        long uriLength = 0;
        if (uri != null && !uri.toString().isEmpty() && context != null) {
            if (uri.toString().startsWith(CONTENT_SCHEME)) {
                ContentResolver contentResolver = context.getContentResolver();
                try {
                    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                    uriLength = assetFileDescriptor.getLength();
                    closeQuietly(assetFileDescriptor);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (uri.toString().startsWith(FILE_SCHEME)) {
                File file = new File(uri.getPath());
                uriLength = file.length();
            } else {
                Log.e(TAG, "uriOpenInstream error uri =" + uri);
            }
        }
        return uriLength;
    }

    private static InputStream openInputStream(Context context, Uri uri) {
        InputStream in = null;
        try {
            if (uri != null && !uri.toString().isEmpty() && context != null) {

                if (uri.toString().startsWith(CONTENT_SCHEME)) {
                    ContentResolver contentResolver = context.getContentResolver();
                    in = contentResolver.openInputStream(uri);
                } else if (uri.toString().startsWith(FILE_SCHEME)) {
                    in = new FileInputStream(new File(uri.getPath()));
                } else {
                    Log.e("TAG", "uriOpenInstream error uri =" + uri);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return in;
    }

    private static OutputStream openOutputStream(Context context, Uri uri) {
        OutputStream out = null;
        try {
            if (uri != null && !uri.toString().isEmpty() && context != null) {
                if (uri.toString().startsWith(CONTENT_SCHEME)) {
                    ContentResolver contentResolver = context.getContentResolver();
                    out = contentResolver.openOutputStream(uri);
                } else if (uri.toString().startsWith(FILE_SCHEME)) {
                    out = new FileOutputStream(new File(uri.getPath()));
                } else {
                    Log.e("TAG", "uriOpenInstream error uri =" + uri);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    private static String uriToPath(Context context, Uri uri) {
        String filePath = null;
        if (null == uri) {
            return null;
        }
        if (uri.toString().startsWith(FILE_SCHEME)) {
            filePath = uri.getPath();
        } else if (uri.toString().startsWith(CONTENT_SCHEME)) {
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            closeCursor(cursor);
            Log.d(TAG, "uriToFile = " + filePath);
        }
        return filePath;
    }

    /**
     * Treats a URI as playable video when MediaMetadataRetriever reports a non-empty duration. Any
     * exception while setting the source or reading metadata is logged and yields false. A null
     * URI returns false without creating a retriever.
     */
    private static boolean isVideoAvailable(Context context, Uri uri) throws IOException {
        boolean result = false;
        if (uri != null) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                result = !TextUtils.isEmpty(duration);
            } catch (Exception e) {
                Log.e(TAG, "checkVideoAvailable err ", e);
            } finally {
                retriever.release();
                retriever.release();
            }
        }
        return result;
    }

    /**
     * Same duration test as the URI overload, for a file path; a null or empty path returns false
     * without creating a retriever.
     */
    private static boolean isVideoAvailable(String filePath) throws IOException {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                result = !TextUtils.isEmpty(duration);
            } catch (Exception e) {
                Log.e(TAG, "checkVideoAvailable err ", e);
            } finally {
                retriever.release();
                retriever.release();
            }
        }
        return result;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Null-tolerant close that logs and swallows an IOException, so finally blocks can close
     * several streams in a row without one failure skipping the rest.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits a motion photo into its leading JPEG bytes and trailing video bytes, and returns the
     * parsed info on success or null on failure. Each part is produced only when its output URI is
     * non-null and non-empty. The image is staged in a temp file so its XMP can be rewritten
     * before it is copied to imageOutUri. A failed split deletes both output targets.
     */
    public static MotionPhotoInfo separateMotionPhoto(Context context, Uri uri, Uri imageOutUri, Uri videoOutUri) {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream in = null;
        OutputStream imageOs = null;
        OutputStream videoOs = null;
        FileOutputStream fileOutputStream = null;
        File tempFile = null;
        boolean result = false;

        MotionPhotoInfo motionPhotoInfo = null;
        // A null or empty source URI returns null before any stream is opened.
        if (uri == null || uri.toString().isEmpty()) {
            return null;
        } else {
            try {
                in = contentResolver.openInputStream(uri);
                if (imageOutUri != null && !imageOutUri.toString().isEmpty()) {
                    imageOs = contentResolver.openOutputStream(imageOutUri);
                }
                if (videoOutUri != null && !videoOutUri.toString().isEmpty()) {
                    videoOs = contentResolver.openOutputStream(videoOutUri);
                }
                // The image part is everything before the trailing video. For example, a
                // 5,000,000-byte file whose info reports a 3,000,000-byte video gives a
                // 2,000,000-byte image.
                long uriLength = getUriLength(context, uri);
                motionPhotoInfo = MotionPhotoParser.parse(in);
                // A null info or a video size of zero or less means there is no embedded video, so
                // result stays false and the finally block removes the outputs.
                if (motionPhotoInfo != null && motionPhotoInfo.getVideoSize() > 0) {
                    final long imageSize = uriLength - motionPhotoInfo.getVideoSize();
                    // Parsing consumed the stream, so it is closed and reopened to read the file
                    // again from its first byte.
                    closeQuietly(in);
                    in = contentResolver.openInputStream(uri);
                    // The whole file is held in memory as two arrays, each sized through an int
                    // cast. readFully fills the image array and then the video array, and throws
                    // EOFException if the stream ends early, which the catch turns into a null
                    // result.
                    byte[] imageData = new byte[(int) imageSize];
                    byte[] videoData = new byte[(int) (uriLength - imageSize)];
                    DataInputStream dataIn = new DataInputStream(in);
                    dataIn.readFully(imageData);
                    dataIn.readFully(videoData);
                    // The image bytes go to a temp file; the JPEG that reaches imageOutUri later
                    // is read back from this file after its XMP has been rewritten.
                    if (imageOutUri != null && !imageOutUri.toString().isEmpty()) {
                        tempFile = File.createTempFile("temp", "tmp");
                        fileOutputStream = new FileOutputStream(tempFile);
                        fileOutputStream.write(imageData);
                        fileOutputStream.flush();
                    }

                    if (videoOutUri != null && videoOs != null) {
                        videoOs.write(videoData);
                        videoOs.flush();
                    }
                    // Success is judged on the written output: the video URI must report a
                    // duration. With no video output requested, a finished split is enough.
                    if (videoOutUri != null) {
                        result = isVideoAvailable(context, videoOutUri);
                    } else {
                        result = true;
                    }
                }
            } catch (Exception e) {
                // Any failure while opening, parsing, reading or writing clears both result and
                // info, so the finally block deletes the temp file and both output targets.
                e.printStackTrace();
                result = false;
                motionPhotoInfo = null;
            } finally {
                closeQuietly(in);
                closeQuietly(imageOs);
                closeQuietly(videoOs);
                closeQuietly(fileOutputStream);
                // Cleanup runs only when the split failed; on success the temp file is kept for
                // the XMP rewrite below and deleted there.
                if (!result) {
                    deleteFile(tempFile);
                    deleteUri(context, imageOutUri);
                    deleteUri(context, videoOutUri);
                }
            }
            // Second phase, run only after a successful split with an image output. The temp JPEG
            // gets motionPhoto and livePhoto set to 0 and its camera-namespace tags removed, then
            // is copied to imageOutUri. An exception here returns null without touching the
            // outputs written in the first phase.
            if (result && tempFile != null && imageOutUri != null && motionPhotoInfo != null) {
                OutputStream outputStream = null;
                FileInputStream fileInputStream = null;
                try {
                    int VERSION = ExifDefaults.DEFAULT_VALUE;
                    JpegXmpFile jpegXmpFile = null;
                    try {
                        jpegXmpFile = new JpegXmpFile(tempFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    jpegXmpFile.setXmpProperty("motionPhoto", "0");
                    jpegXmpFile.setXmpProperty("livePhoto", "0");
                    // The flag changes are written to the temp file first. writeMotionPhotoXmp
                    // then takes the XMP held by this same object, removes tags from it and writes
                    // it to the temp file by path.
                    jpegXmpFile.write();
                    writeMotionPhotoXmp(motionPhotoInfo, jpegXmpFile, tempFile.getAbsolutePath());

                    outputStream = openOutputStream(context, imageOutUri);
                    fileInputStream = new FileInputStream(tempFile);
                    StreamUtils.copyStream(fileInputStream, outputStream);
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(fileInputStream);
                    deleteFile(tempFile);
                }
            }
            if (result) {
                return motionPhotoInfo;
            } else {
                return null;
            }
        }
    }

    /**
     * Path-based counterpart of separateMotionPhoto. It copies the leading bytes to imagePath and
     * the trailing video-size bytes to videoPath, each only when its path is non-empty, and
     * returns the info or null. Unlike the URI version, the image is written straight to imagePath
     * and its XMP is rewritten there in place.
     */
    public static MotionPhotoInfo separateMotionPhotoFiles(String path, String imagePath, String videoPath) {
        MotionPhotoInfo motionPhotoInfo = MotionPhotoParser.parse(path);
        boolean result = false;
        FileOutputStream imageFos = null;
        FileOutputStream videoFos = null;
        FileInputStream fileInputStream = null;
        if (motionPhotoInfo == null || motionPhotoInfo.getVideoSize() <= 0) {
            return null;
        } else {
            File motionPhotoFile = new File(path);
            // For example, a 4,200,000-byte file with a 1,700,000-byte video gives a
            // 2,500,000-byte image.
            final long imageFileSize = motionPhotoFile.length() - motionPhotoInfo.getVideoSize();
            long motionPhotoFileSize;
            if (path == null || path.isEmpty()) {
                return null;
            } else {
                try {
                    fileInputStream = new FileInputStream(motionPhotoFile);
                    if (imagePath != null && !imagePath.isEmpty()) {
                        imageFos = new FileOutputStream(imagePath);
                    }
                    if (videoPath != null && !videoPath.isEmpty()) {
                        videoFos = new FileOutputStream(videoPath);
                    }
                    File file = new File(path);
                    motionPhotoFileSize = file.length();
                    if (imageFileSize < motionPhotoFileSize) {
                        // One buffer holds the whole file: bytes from 0 up to imageFileSize go to
                        // the image, and the rest go to the video.
                        byte[] buffer = new byte[(int) motionPhotoFileSize];
                        fileInputStream.read(buffer);
                        if (imageFos != null) {
                            imageFos.write(buffer, 0, (int) imageFileSize);
                            imageFos.flush();
                        }
                        if (videoFos != null) {
                            videoFos.write(buffer, (int) imageFileSize, (int) (motionPhotoFileSize - imageFileSize));
                            videoFos.flush();
                        }
                        // As in separateMotionPhoto, success requires the written video to report
                        // a duration, or no video path at all.
                        if (videoPath != null && !videoPath.isEmpty()) {
                            result = isVideoAvailable(videoPath);
                        } else {
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    // The return still runs the finally block first, and because result is false
                    // there, both output paths are deleted.
                    e.printStackTrace();
                    return null;
                } finally {
                    closeQuietly(fileInputStream);
                    closeQuietly(imageFos);
                    closeQuietly(videoFos);
                    if (!result) {
                        deleteFilePath(imagePath);
                        deleteFilePath(videoPath);
                    }
                }
                // The image file is rewritten in place after a successful split. An IOException
                // while reading or writing its XMP escapes as a RuntimeException instead of a null
                // return, and the split outputs are kept.
                if (result && imagePath != null && !imagePath.isEmpty()) {
                    JpegXmpFile jpegXmpFile = null;
                    try {
                        jpegXmpFile = new JpegXmpFile(imagePath);
                        jpegXmpFile.setXmpProperty("motionPhoto", "0");
                        jpegXmpFile.setXmpProperty("livePhoto", "0");
                        jpegXmpFile.write();
                    } catch (IOException exception) {

                        throw new RuntimeException(exception);
                    }
                    writeMotionPhotoXmp(motionPhotoInfo, jpegXmpFile, imagePath);
                }

                if (result) {
                    return motionPhotoInfo;
                } else {
                    return null;
                }
            }

        }
    }

    /**
     * Best-effort delete that tolerates null and ignores the boolean returned by File.delete.
     */
    private static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFilePath(String path) {
        try {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean deleteUri(Context context, Uri uri) {
        boolean isSuccess = false;
        if (uri == null || uri.toString().isEmpty() || context == null) {
            return false;
        } else {
            ContentResolver contentResolver = null;

            if (uri.toString().startsWith(CONTENT_SCHEME)) {
                contentResolver = context.getContentResolver();
                contentResolver.delete(uri, null, null);
            } else if (uri.toString().startsWith(FILE_SCHEME)) {
                File file = new File(uri.getPath());
                if (file.exists() && file.isFile()) {
                    isSuccess = file.delete();
                    if (isSuccess) {
                        Log.d("File Deleted", "File deleted successfully.");
                    } else {
                        Log.e("File Delete Error", "Failed to delete the file.");
                    }
                } else {
                    Log.e("File Not Found", "File does not exist.");
                }

            } else {
                Log.e("TAG", "uriOpenInstream error uri =" + uri);
            }
            return isSuccess;
        }

    }

    /**
     * Removes one family of camera-namespace tags from the XMP held by jpegXmpFile and writes that
     * XMP into the file at tempFilePath. When isMicroVideo is false, the MicroVideo version, flag,
     * offset and timestamp tags are removed. When it is true, the MotionPhoto version, flag and
     * timestamp tags are removed.
     */
    private static void writeMotionPhotoXmp(MotionPhotoInfo motionPhotoInfo, JpegXmpFile jpegXmpFile, String tempFilePath) {
        // 删除原文件内的xmp
        String timestampTag;
        XMPMeta xmpMeta;
        if (!motionPhotoInfo.isMicroVideo()) {
            xmpMeta = jpegXmpFile.getXmp();
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset");
            timestampTag = "MicroVideoPresentationTimestampUs";
        } else {
            xmpMeta = jpegXmpFile.getXmp();
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto");
            timestampTag = "MotionPhotoPresentationTimestampUs";
        }
        xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", timestampTag);
        MotionPhotoParser.writeXmp(tempFilePath, xmpMeta);
    }

    /**
     * Turns a file's parent directory into a path relative to shared storage, for MediaStore's
     * RELATIVE_PATH. If the path contains sdcard in any case, everything after the first sdcard/
     * is kept, so /sdcard/DCIM/Camera gives DCIM/Camera. Otherwise the external storage root plus
     * a slash is stripped, so /storage/emulated/0/DCIM/Camera gives DCIM/Camera when that
     * directory is the root.
     */
    private static String getRelativePath(File file) {
        String filePath = file.getParent();
        String result;
        if (filePath.toLowerCase().contains("sdcard")) {
            result = filePath.substring(filePath.toLowerCase().indexOf("sdcard/") + 7);
        } else {
            String externalStoragePath = Environment.getExternalStorageDirectory().getPath() + "/";
            result = file.getParent().replace(externalStoragePath, "");
        }
        Log.d(TAG, "getRelativePath  filePath = " + file.getAbsolutePath() + ",relativePath = " + result);
        return result;
    }

    /**
     * Calls the static Process.getTotalMemory through reflection and returns its byte count. If
     * the method is missing, not accessible or throws, the error is logged and 0 is returned.
     */
    private static long getTotalMemory() {
        try {
            return (long) Process.class.getMethod("getTotalMemory").invoke(null);
        } catch (final NoSuchMethodException | InvocationTargetException
                | IllegalAccessException e) {
            Log.e("ProcessCompat", "getTotalMemory", e);
        }
        return 0L;
    }

    /**
     * Creates a MediaStore image row for path with MIME type image/jpeg and notifies observers of
     * the new URI. On Android Q and later the row is described by directory and display name, so
     * /storage/emulated/0/DCIM/Camera/a.jpg gives DCIM/Camera and a.jpg. Earlier versions store
     * the absolute path in DATA. Any exception returns null.
     */
    private static Uri insertToMediaStore(Context context, String path) {
        Uri insert = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File pathFile = new File(path);
                contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, getRelativePath(pathFile));
                contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, pathFile.getName());
            } else {
                contentValues.put(MediaStore.Files.FileColumns.DATA, path);
            }
            insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Log.d(TAG, "insertToMediaStore  uri = " + insert);
            context.getContentResolver().notifyChange(insert, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return insert;
    }

    /**
     * Tests bit bitNum of value, counting from 0 at the least significant bit. For example, value
     * 5 (binary 101) has bits 0 and 2 set and bit 1 clear.
     */
    private static boolean testBit(int value, int bitNum) {
        int bit = 1;
        return (value & (bit << bitNum)) != 0;
    }

    /**
     * Reads a bit mask from a system property, whose default 0 sets no bits, and gives a
     * non-numeric value to Integer.parseInt, which throws. Bit 2 turns on a memory test answered
     * by bit 3, 4 or 5 for 4, 6 or 8-plus GB. Builds whose mod_device contains _global need bit 1
     * and then return the memory answer. Other builds return the memory answer when bit 0 is set
     * and consult the device whitelist when it is clear.
     */
    public static boolean isDeviceSupportLivePhoto() {
        String propValue = SystemProperties.get("ro.product.camera.livephoto.support", "0");
        int value = Integer.parseInt(propValue);
        boolean isSupportByChip = testBit(value, 0);
        boolean isSupportAll = testBit(value, 1);
        boolean isSupportByMaket = testBit(value, 2);
        Log.d(TAG, "isDeviceSupportLivePhoto isSupportByMeminfo " + isSupportByMaket);
        boolean isSupportByMeminfo = true;
        if (isSupportByMaket) {
            // Adding 2^30 - 1 and masking with -2^30 clears the low 30 bits. For example,
            // 5,800,000,000 bytes becomes 6,442,450,944, which is 6 and selects bit 4, while
            // 7,500,000,000 becomes 7.
            final long totalMemoryBytes = getTotalMemory();
            final long KIB_1 = 1 * 1024 * 1024 * 1024;
            // round the total memory up to whole gigabytes
            final int totalMemoryGB = (int) (((totalMemoryBytes + KIB_1 - 1) & -KIB_1) / KIB_1);
            Log.d(TAG, "isDeviceSupportLivePhoto memory " + totalMemoryGB);
            // A rounded size of 5 or 7, or 0 from a failed reflective call, matches none of these
            // branches and leaves the memory answer true.
            if (totalMemoryGB >= 8) {
                isSupportByMeminfo = testBit(value, 5);
            } else if (totalMemoryGB == 6) {
                isSupportByMeminfo = testBit(value, 4);
            } else if (totalMemoryGB == 4) {
                isSupportByMeminfo = testBit(value, 3);
            }
        }

        // A missing property reads as the empty default, which cannot contain the marker, so it
        // takes the non-global branch.
        boolean isGloble = SystemProperties.get("ro.product.mod_device", "").contains("_global");

        if (isGloble) {
            if (isSupportAll) {
                return isSupportByMeminfo;
            }
            return false;
        } else {
            // The loop compares Build.DEVICE with each whitelist entry in order and stops at the
            // first match. DeviceWhitelist.supported is shared static state: a match sets it true,
            // nothing here resets it, and the method returns whatever it currently holds.
            if (!isSupportByChip) {
                for (int i = 0; i < DeviceWhitelist.models.size(); i++) {
                    if (Build.DEVICE.equals(DeviceWhitelist.models.get(i))) {
                        DeviceWhitelist.supported = true;
                        break;
                    }
                }
                return DeviceWhitelist.supported;
            }
        }
        return isSupportByMeminfo;

    }


    /**
     * Answers from the MediaStore XMP column when the URI yields a row, and otherwise from the
     * image's own XMP. The database answer is a plain substring test, so any XMP text containing
     * MicroVideo or MotionPhoto, such as a MicroVideoOffset tag, counts. A row with no XMP blob
     * returns false without checking the file.
     */
    public static boolean isLivePhotoUri(Context context, Uri uri) {
        boolean isxmpLivePhoto = true;
        //先从数据库查询xmp是否有livePhoto相关键值
        Cursor cursor = null;
        String[] argsColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.XMP};
        try {
            cursor = context.getContentResolver().query(uri, argsColumns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int xmpColumnIndex = cursor.getColumnIndex(argsColumns[XMP_COLUMN_INDEX]);
                byte[] xmpData = cursor.getBlob(xmpColumnIndex);
                if (xmpData == null) return false;
                // The blob is decoded with the platform default charset before the substring test.
                String xmpDataString = new String(xmpData);
                if (xmpDataString.contains("MicroVideo") || xmpDataString.contains("MotionPhoto")) {
                    isxmpLivePhoto = true;
                } else {
                    isxmpLivePhoto = false;
                }
                return isxmpLivePhoto;
            }
        } catch (Exception e) {
            // A failed query is logged and falls through to the file check, just like a missing
            // row.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        Log.w(TAG, "isLivePhoto cursor not find, uri = " + uri);
        boolean isExifLive = false;
        //如果数据库查询xmp失败，则从xmp中查询liveProhot相关键值
        InputStream inputStream = null;
        try {
            inputStream = openInputStream(context, uri);
            JpegXmpFile jpegXmpFile = new JpegXmpFile(inputStream);
            // checkXmpLivePhoto accepts a livePhoto or motionPhoto value of exactly 1; a stream
            // that cannot be opened or parsed lands in the catch and gives false.
            isExifLive = checkXmpLivePhoto(jpegXmpFile);
            if (isExifLive) {
                return true;
            }
            //如果xmp有liveProhot相关值但为false也需要从解析各种方案的livephoto的关键值做验证
            //如果解析关键值都没有相关键值认为不是livephoto
            XMPMeta xmp = jpegXmpFile.getXmp();
            if (xmp != null) {
                MotionPhotoInfo info = MotionPhotoParser.parse(xmp);
                // Both conditions must hold: a positive video size and a version of exactly 1.
                if (info != null && info.getVideoSize() > 0 && info.getVersion() == 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Same two-stage test as isLivePhotoUri, but the MediaStore row is found by matching DATA
     * against filePath. The fallback reads the file by path, once for the flags and, when neither
     * is 1, again through MotionPhotoParser.parse.
     */
    public static boolean isLivePhotoPath(Context context, String filePath) {

        boolean isxmpLivePhoto = true;
        //先从数据库查询xmp是否有livePhoto相关键值
        Cursor cursor = null;
        try {
            String[] argsColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.XMP};
            String whereClause = MediaStore.Images.Media.DATA + "=?";
            String[] whereArgs = {filePath};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, argsColumns, whereClause, whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int xmpColumnIndex = cursor.getColumnIndex(argsColumns[XMP_COLUMN_INDEX]);
                byte[] xmpData = cursor.getBlob(xmpColumnIndex);
                if (xmpData == null) return false;
                String xmpDataString = new String(xmpData);
                if (xmpDataString.contains("MicroVideo") || xmpDataString.contains("MotionPhoto")) {
                    isxmpLivePhoto = true;
                } else {
                    isxmpLivePhoto = false;
                }
                return isxmpLivePhoto;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        Log.w(TAG, "isLivePhoto cursor not find, path = " + filePath);
        //如果数据库查询xmp失败，则从xmp中查询liveProhot相关键值
        boolean isExifLive = false;
        try {
            JpegXmpFile jpegXmpFile = new JpegXmpFile(filePath);
            isExifLive = checkXmpLivePhoto(jpegXmpFile);
        } catch (Exception e) {
            // A file that cannot be opened as a JPEG with XMP answers false, and the parser is not
            // tried.
            e.printStackTrace();
            return false;
        }
        if (isExifLive) {
            return true;
        }
        try {
            //如果xmp有liveProhot相关值但为false也需要从解析各种方案的livephoto的关键值做验证
            //如果解析关键值都没有相关键值认为不是livephoto
            MotionPhotoInfo info = MotionPhotoParser.parse(filePath);
            if (info != null && info.getVideoSize() > 0 && info.getVersion() == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips MediaStore and reads the image behind uri directly, applying the flag test and then
     * the positive-size and version-1 test. Any exception, including an unreadable stream, yields
     * false.
     */
    public static boolean isLivePhotoFile(Context context, Uri uri) {

        boolean isxmpLivePhoto = false;
        InputStream inputStream = null;
        try {
            inputStream = openInputStream(context, uri);
            JpegXmpFile jpegXmpFile = new JpegXmpFile(inputStream);
            isxmpLivePhoto = checkXmpLivePhoto(jpegXmpFile);
            if (!isxmpLivePhoto) {
                XMPMeta xmp = jpegXmpFile.getXmp();
                if (xmp != null) {
                    MotionPhotoInfo info = MotionPhotoParser.parse(xmp);
                    if (info != null && info.getVideoSize() > 0 && info.getVersion() == 1) {
                        isxmpLivePhoto = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return isxmpLivePhoto;
    }

    /**
     * Path version of isLivePhotoFile. The parser reads the file by path a second time when
     * neither flag is 1, and any exception yields false.
     */
    public static boolean isLivePhotoPathFile(String filePath) {
        boolean islivePhotoPathFile = false;
        try {
            JpegXmpFile jpegXmpFile = new JpegXmpFile(filePath);
            islivePhotoPathFile = checkXmpLivePhoto(jpegXmpFile);
            if (!islivePhotoPathFile) {
                MotionPhotoInfo info = MotionPhotoParser.parse(filePath);
                if (info != null && info.getVideoSize() > 0 && info.getVersion() == 1) {
                    islivePhotoPathFile = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return islivePhotoPathFile;
    }

    /**
     * True when livePhoto reads as 1, or else when motionPhoto does. A missing property or a value
     * that does not parse as an integer counts as 0. For example, livePhoto 0 with motionPhoto 1
     * gives true, and livePhoto 2 with no motionPhoto gives false. A null file gives false.
     */
    private static boolean checkXmpLivePhoto(JpegXmpFile jpegXmpFile) {
        if (jpegXmpFile == null) {
            return false;
        }

        boolean result = false;
        XmpProperty livePhotoProperty = jpegXmpFile.getXmpProperty("livePhoto");
        int livePhotoValue = 0;
        try {
            livePhotoValue = livePhotoProperty != null ? livePhotoProperty.getIntValue(jpegXmpFile.xmpBuffer) : 0;
        } catch (NumberFormatException e) {
            livePhotoValue = 0;
        }

        int motionPhotoValue = 0;
        // motionPhoto is read only when livePhoto is not already 1, since either value of 1
        // decides the result.
        if (livePhotoValue != 1) {
            XmpProperty motionPhotoProperty = jpegXmpFile.getXmpProperty("motionPhoto");
            try {
                motionPhotoValue = motionPhotoProperty != null ? motionPhotoProperty.getIntValue(jpegXmpFile.xmpBuffer) : 0;
            } catch (NumberFormatException e) {
                motionPhotoValue = 0;
            }
        }
        result = livePhotoValue == 1 || motionPhotoValue == 1;
        return result;
    }

    /**
     * Defaults isNeedUpdateGallery to true, so the output is registered in MediaStore and its
     * pending flag cleared.
     */
    public static boolean writeLivePhoto(Context context, Uri image, Uri video, long videoPresentationTimestampUs, Uri outPut) {
        return writeLivePhoto(context, image, video, videoPresentationTimestampUs, outPut, true);
    }

    /**
     * Builds a live photo at outPut in two phases. First the image is copied into a temp file with
     * rewritten XMP; then the temp JPEG and the raw video bytes are concatenated into outPut. It
     * returns true only when both copies finish and, if isNeedUpdateGallery is set, the MediaStore
     * update succeeds. Every exit after the temp file is created deletes it.
     */
    public static boolean writeLivePhoto(Context context, Uri image, Uri video, long videoPresentationTimestampUs, Uri outPut, boolean isNeedUpdateGallery) {
        boolean bSuccess = false;
        InputStream inputStream = null;
        InputStream inputStream1 = null;
        OutputStream outputStream = null;
        InputStream videoInputStream = null;
        OutputStream otpputFileStream = null;
        File tempFile = null;
        Uri tempUri;

        // 得到image的xmp并将XMP信息存入
        try {
            tempFile = File.createTempFile("temp", "temp");
            tempUri = Uri.fromFile(tempFile);
            // Two streams are opened over the same image: one goes to the JpegXmpFile constructor,
            // and the other supplies the bytes for write, so the rewrite reads the image from its
            // first byte.
            inputStream = openInputStream(context, image);
            inputStream1 = openInputStream(context, image);
            outputStream = openOutputStream(context, tempUri);
            JpegXmpFile jpegXmpFile = new JpegXmpFile(inputStream);
            jpegXmpFile.setXmpProperty("livePhoto", String.valueOf(LIVE_PHOTO));
            // 将视频长度存入 xmp
            XMPMeta xmp = jpegXmpFile.getXmp();
            if (xmp == null) {
                xmp = XMPMetaFactory.create();
            }
            // MicroVideoOffset is the video's byte length. Because the video is appended after the
            // JPEG, the video starts that many bytes before the end of the output; a
            // 3,000,000-byte clip, for example, gives offset 3,000,000.
            long videoLength = getUriLength(context, video);
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion", 1);
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideo", 1);
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset", (int) videoLength);
            xmp.setPropertyLong("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs", videoPresentationTimestampUs);

            jpegXmpFile.setXmp(xmp);
            // write copies inputStream1 into the temp file with the updated XMP; a failure
            // anywhere in this phase deletes the temp file and returns false.
            jpegXmpFile.write(inputStream1, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(tempFile);
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(inputStream1);
            closeQuietly(outputStream);
        }

        // Phase two streams the temp JPEG and then the video into outPut through one 4 KB buffer.
        // The JPEG has to come first for the end-relative offset to point at the video.
        try {
            inputStream = openInputStream(context, tempUri);
            videoInputStream = openInputStream(context, video);
            otpputFileStream = openOutputStream(context, outPut);
            byte[] buf = new byte[4096];
            int len;
            int videoLen;
            while ((len = inputStream.read(buf)) > 0) {
                // Thread.interrupted clears the interrupt flag as it checks it. Returning false
                // still runs the finally block, which closes the streams and deletes the temp file
                // but leaves the bytes already written in outPut.
                if (Thread.interrupted()) {
                    return false;
                }
                otpputFileStream.write(buf, 0, len);
            }
            while ((videoLen = videoInputStream.read(buf)) > 0) {
                if (Thread.interrupted()) {
                    return false;
                }
                otpputFileStream.write(buf, 0, videoLen);
            }
            // For a content URI only the pending flag is cleared. For a file URI, the MediaStore
            // row with that DATA path is reused, or a new one is inserted, and then marked
            // complete. Any other scheme leaves bSuccess false.
            if (isNeedUpdateGallery) {
                if (outPut.toString().startsWith(CONTENT_SCHEME)) {
                    bSuccess = markImageComplete(context, outPut);
                } else if (outPut.toString().startsWith(FILE_SCHEME)) {
                    Uri insertUri = queryImageUri(context, outPut.getPath());
                    bSuccess = markImageComplete(context, insertUri == null ? insertToMediaStore(context, outPut.getPath()) : insertUri);
                }
            } else {
                bSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(videoInputStream);
            closeQuietly(otpputFileStream);
            deleteFile(tempFile);
        }
        return bSuccess;
    }

    /**
     * Defaults isNeedUpdateGallery to true, so the output is written through a MediaStore URI and
     * marked complete.
     */
    public static boolean writeLivePhotoPath(Context context, String image, String video, long videoPresentationTimestampUs, String outPut) {
        return writeLivePhotoPath(context, image, video, videoPresentationTimestampUs, outPut, true);
    }

    /**
     * Path-based version of writeLivePhoto with the same XMP rewrite, taking the video length from
     * File.length. The output file is created on disk first. When isNeedUpdateGallery is set, the
     * output is written through its MediaStore URI, found by DATA or newly inserted, instead of
     * the file path. A null outPut returns false.
     */
    public static boolean writeLivePhotoPath(Context context, String image, String video, long videoPresentationTimestampUs, String outPut, boolean isNeedUpdateGallery) {
        boolean bSuccess = false;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        InputStream videoInputStream = null;
        OutputStream otpputFileStream = null;

        File tempFile = null;
        // 得到image的xmp并将XMP信息存入
        try {
            tempFile = File.createTempFile("temp", "temp");
            inputStream = new FileInputStream(image);
            outputStream = new FileOutputStream(tempFile);
            // The path is opened a second time here for the XMP, while inputStream supplies the
            // bytes that write copies into the temp file.
            JpegXmpFile jpegXmpFile = new JpegXmpFile(image);
            jpegXmpFile.setXmpProperty("livePhoto", String.valueOf(LIVE_PHOTO));
            // 将视频长度存入 xmp
            XMPMeta xmp = jpegXmpFile.getXmp();
            if (xmp == null) {
                xmp = XMPMetaFactory.create();
            }
            // The offset is the video file's size, or 0 if the file is missing, and it counts from
            // the end of the output as in writeLivePhoto.
            long videoLength = new File(video).length();
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion", 1);
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideo", 1);
            xmp.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset", (int) videoLength);
            xmp.setPropertyLong("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs", videoPresentationTimestampUs);

            jpegXmpFile.setXmp(xmp);
            jpegXmpFile.write(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(tempFile);
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        if (outPut == null) {
            deleteFile(tempFile);
            return false;
        } else {
            try {
                // 图片文件移动到相册中
                File file = new File(outPut);
                Uri ex_uri = null;
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (isNeedUpdateGallery) {
                    ex_uri = queryImageUri(context, outPut);
                    if (ex_uri == null) {
                        ex_uri = insertToMediaStore(context, outPut);
                    }
                } else {
                    ex_uri = Uri.fromFile(file);
                }

                // A null URI here means the MediaStore row could not be found or inserted; nothing
                // is written, false is returned, and finally still deletes the temp file.
                if (ex_uri != null) {
                    inputStream = new FileInputStream(tempFile);
                    videoInputStream = new FileInputStream(video);
                    otpputFileStream = openOutputStream(context, ex_uri);
                    byte[] buf = new byte[4096];
                    int len;
                    int videoLen;
                    // The JPEG is copied first and then the video, through the same 4 KB buffer
                    // and with the same interrupt check as in writeLivePhoto.
                    while ((len = inputStream.read(buf)) > 0) {
                        if (Thread.interrupted()) {
                            return false;
                        }
                        otpputFileStream.write(buf, 0, len);
                    }

                    while ((videoLen = videoInputStream.read(buf)) > 0) {
                        if (Thread.interrupted()) {
                            return false;
                        }
                        otpputFileStream.write(buf, 0, videoLen);
                    }
                    if (isNeedUpdateGallery) {
                        bSuccess = markImageComplete(context, ex_uri);
                    } else {
                        bSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(videoInputStream);
                closeQuietly(otpputFileStream);
                deleteFile(tempFile);
            }
            return bSuccess;
        }

    }

    /**
     * Looks up the first image row whose DATA equals path and returns its content URI, built by
     * appending the row id to the external images URI; an id of 42 gives that URI followed by /42.
     * No match returns null.
     */
    private static Uri queryImageUri(Context context, String path) {
        String[] ex_params = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        String where = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] wheres = {path};
        ContentResolver resolver = context.getContentResolver();
        Uri ex_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(ex_uri, ex_params, where, wheres, null
        );
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(ex_params[0]));
            cursor.close();
            Uri uri = ContentUris.withAppendedId(ex_uri, id);
            Log.d(TAG, "queryUri  uri = " + uri);
            return uri;
        } else {
            closeCursor(cursor);
            return null;
        }
    }

    // 刷新相册
    private static boolean markImageComplete(Context context, Uri uri) {
        // Sets IS_PENDING to 0 so the image stops being hidden as pending. It returns true once
        // update returns, whatever the row count, and false for a null URI or an exception.
        if (uri != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                int updateImage = context.getContentResolver().update(uri, values, null, null);
                Log.d(TAG, "updateImage num = " + updateImage + ", uri = " + uri);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
