/*
 * Takes apart and builds Google-layout live photos entirely in memory. Each entry point reads the
 * whole file or content Uri into a byte array, and videoSize asks MotionPhotoParser how many
 * trailing bytes are the mp4. image and video split the array at data.length minus that size. The
 * extract methods then write the part to a file or wrap it in a stream, giving false or null when
 * no video is found. writeLivePhoto goes the other way: it stamps MicroVideo XMP onto the photo
 * through JpegXmpFile and appends the clip. Nothing is cached, so every call reads and parses its
 * input anew.
 */
package unnamed;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Honor kit's reader for live photos the app can take apart itself: JPEGs in the Google
 * layout, whose XMP gives the length of the mp4 appended after the image (MotionPhotoParser).
 */
final class LocalLivePhotoReader {

    private static final String TAG = "LocalLivePhotoReader";
    /**
     * The Google camera namespace that writeLivePhoto writes its MicroVideo properties into.
     */
    private static final String CAMERA_NS = "http://ns.google.com/photos/1.0/camera/";

    private LocalLivePhotoReader() {
    }

    static boolean canReadLocally(String path) {
        // An unreadable file and one whose XMP names no usable video both give false; only
        // IOException is caught here.
        try {
            return videoSize(read(path)) > 0;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean canReadLocally(Context context, Uri uri) {
        try {
            return videoSize(read(context, uri)) > 0;
        } catch (IOException e) {
            return false;
        }
    }

    static MotionPhotoSource readVideoMetaData(String path) throws IOException {
        return metaData(read(path));
    }

    static MotionPhotoSource readVideoMetaData(Context context, Uri uri) throws IOException {
        return metaData(read(context, uri));
    }

    static boolean extractImage(String path, File outputFile) throws IOException {
        return save(image(read(path)), outputFile);
    }

    static boolean extractImage(Context context, Uri uri, File outputFile) throws IOException {
        return save(image(read(context, uri)), outputFile);
    }

    static InputStream extractImageStream(String path) throws IOException {
        return stream(image(read(path)));
    }

    static InputStream extractImageStream(Context context, Uri uri) throws IOException {
        return stream(image(read(context, uri)));
    }

    static boolean extractVideo(String path, File outputFile) throws IOException {
        return save(video(read(path)), outputFile);
    }

    static boolean extractVideo(Context context, Uri uri, File outputFile) throws IOException {
        return save(video(read(context, uri)), outputFile);
    }

    static InputStream extractVideoStream(String path) throws IOException {
        return stream(video(read(path)));
    }

    static InputStream extractVideoStream(Context context, Uri uri) throws IOException {
        return stream(video(read(context, uri)));
    }

    /**
     * Writes the source's photo with MicroVideo XMP (offset = video length, timestamp = the
     * source's start), then the video after it.
     */
    static boolean writeLivePhoto(File outputFile, MotionPhotoSource source) throws IOException {
        byte[] image = readAll(source.getImageStream());
        byte[] video = readAll(source.getVideoStream());
        // Constructing JpegXmpFile consumes this stream while pulling out the packet, so write
        // below gets a fresh stream over the same bytes.
        JpegXmpFile jpegXmpFile = new JpegXmpFile(new ByteArrayInputStream(image));
        try {
            XMPMeta xmp = jpegXmpFile.getXmp();
            if (xmp == null) {
                xmp = XMPMetaFactory.create();
            }
            xmp.setPropertyInteger(CAMERA_NS, "MicroVideo", 1);
            xmp.setPropertyInteger(CAMERA_NS, "MicroVideoVersion", 1);
            // The offset is the clip's byte length because the clip is appended as the file's last
            // bytes, so the offset counts back from the end.
            xmp.setPropertyLong(CAMERA_NS, "MicroVideoOffset", video.length);
            xmp.setPropertyLong(CAMERA_NS, "MicroVideoPresentationTimestampUs", source.getStart());
            jpegXmpFile.setXmp(xmp);
        } catch (XMPException e) {
            throw new IOException("xmp", e);
        }
        // The JPEG with its new packet goes first and the video last, so the trailing video.length
        // bytes are exactly the clip the offset names.
        try (OutputStream out = new FileOutputStream(outputFile)) {
            jpegXmpFile.write(new ByteArrayInputStream(image), out);
            out.write(video);
        }
        // Failures leave as IOException, so a normal return is always true.
        return true;
    }

    /** Bytes of video at the end of data, or 0 when its XMP names none that fits. */
    private static long videoSize(byte[] data) throws IOException {
        MotionPhotoInfo info = MotionPhotoParser.parse(new ByteArrayInputStream(data));
        // A size equal to or larger than the data would leave no image bytes, so it counts as no
        // video; 5,000 bytes of data naming a 5,000-byte video give 0.
        if (info == null || info.getVideoSize() <= 0 || info.getVideoSize() >= data.length) {
            return 0;
        }
        return info.getVideoSize();
    }

    /** Null when data is not a live photo; the duration is the clip's, 0 if it cannot be read. */
    private static MotionPhotoSource metaData(byte[] data) throws IOException {
        byte[] video = video(data);
        if (video == null) {
            return null;
        }
        MotionPhotoSource source = new MotionPhotoSource();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(new ByteDataSource(video));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports milliseconds and the source gets microseconds, so "1500"
            // becomes 1,500,000; a non-numeric value throws NumberFormatException, which the catch
            // below handles.
            source.setDuration(duration != null ? Long.parseLong(duration) * 1000L : 0);
        } catch (RuntimeException e) {
            AppLogger.warn(TAG, "clip duration unknown: " + e.getMessage());
        } finally {
            // release is guarded on its own so that a failure there only logs and the source is
            // still returned.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                AppLogger.warn(TAG, "release failed: " + e.getMessage());
            }
        }
        return source;
    }

    private static byte[] image(byte[] data) throws IOException {
        long size = videoSize(data);
        // The image is everything before the video: with 10,000 bytes and a 4,000-byte video it is
        // bytes 0 to 5,999. The int cast holds because the size is below data.length.
        return size > 0 ? slice(data, 0, (int) (data.length - size)) : null;
    }

    private static byte[] video(byte[] data) throws IOException {
        long size = videoSize(data);
        // The video is the tail; in the same example it is bytes 6,000 to 9,999.
        return size > 0 ? slice(data, (int) (data.length - size), data.length) : null;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(data, from, part, 0, part.length);
        return part;
    }

    private static boolean save(byte[] part, File outputFile) throws IOException {
        // Null means no video was found, so outputFile is not created or touched.
        if (part == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(outputFile)) {
            out.write(part);
        }
        return true;
    }

    private static InputStream stream(byte[] part) {
        return part != null ? new ByteArrayInputStream(part) : null;
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, which try-with-resources accepts; it is turned into
            // an IOException so callers see one failure type.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copyStream(in, out);
        return out.toByteArray();
    }

    /** A clip in memory for MediaMetadataRetriever. */
    private static final class ByteDataSource extends MediaDataSource {
        private final byte[] data;

        ByteDataSource(byte[] data) {
            this.data = data;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) {
            // Returning -1 at or past the end tells the retriever there is no more data.
            if (position >= data.length) {
                return -1;
            }
            // Reads are clipped to what remains: with 100 bytes, position 90 and size 32, 10 bytes
            // are copied and 10 returned.
            int count = (int) Math.min(size, data.length - position);
            System.arraycopy(data, (int) position, buffer, offset, count);
            return count;
        }

        @Override
        public long getSize() {
            return data.length;
        }

        @Override
        public void close() {
        }
    }
}
