package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Reads the Google layout, used by most brands: the mp4 is appended after the JPEG, and the parsed
 * XMP says how many bytes at the file's end it takes (ParsedResult.getVideoLength).
 */
public class DefaultMotionPhotoReader implements MotionPhotoReader {

    private static final String TAG = "DefaultMotionPhotoReader";

    protected ParsedResult parsedResult;
    protected final String photoFilePath;
    protected final String videoFilePath;

    public DefaultMotionPhotoReader(ParsedResult parsedResult, String photoFilePath, String videoFilePath) {
        this.parsedResult = parsedResult;
        this.photoFilePath = photoFilePath;
        this.videoFilePath = videoFilePath;
    }

    /** False when the result is missing or invalid, or its video length does not fit the file. */
    @Override
    public boolean isMotionPhoto() {
        if (parsedResult == null || !parsedResult.isValid()) {
            return false;
        }
        long videoLength = parsedResult.getVideoLength();
        try (RandomAccessFile photo = new RandomAccessFile(photoFilePath, "r");
             OutputStream out = new FileOutputStream(videoFilePath)) {
            long fileLength = photo.length();
            if (videoLength <= 0 || videoLength >= fileLength) {
                AppLogger.warn(TAG, "video length " + videoLength + " does not fit " + fileLength);
                return false;
            }
            photo.seek(fileLength - videoLength);
            byte[] buffer = new byte[8192];
            long left = videoLength;
            while (left > 0) {
                int len = photo.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (len < 0) {
                    return false;
                }
                out.write(buffer, 0, len);
                left -= len;
            }
            return true;
        } catch (IOException e) {
            AppLogger.error(TAG, "extract video of " + photoFilePath + " failed", e);
            return false;
        }
    }
}
