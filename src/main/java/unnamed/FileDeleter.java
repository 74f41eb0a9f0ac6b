package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of the live-photo creators: delete a target, copy the photo, append the video.
 * Each returns false (and logs) instead of throwing.
 */
public final class FileDeleter {

    private static final String TAG = "FileDeleter";

    private FileDeleter() {
    }

    /** Deletes the file; true if it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Writes dst as a byte copy of src, creating dst's folder if needed. */
    public static boolean copyFile(String src, String dst) {
        return transfer(src, dst, false);
    }

    /** Appends src's bytes to the end of dst. */
    public static boolean appendFile(String src, String dst) {
        return transfer(src, dst, true);
    }

    private static boolean transfer(String src, String dst, boolean append) {
        File parent = new File(dst).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            AppLogger.error(TAG, "cannot create " + parent);
            return false;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst, append)) {
            StreamUtils.copyStream(in, out);
            return true;
        } catch (IOException e) {
            AppLogger.error(TAG, (append ? "append " : "copy ") + src + " -> " + dst + " failed", e);
            return false;
        }
    }
}
