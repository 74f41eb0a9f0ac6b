package unnamed;

import android.app.Activity;
import android.media.MediaScannerConnection;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

/**
 * File-system jobs of the album.
 */
public final class FileSystemHelper {

    private FileSystemHelper() {
    }

    /**
     * Key of a camera file: its name and its time in seconds, e.g. "A.JPG_1700000000".
     */
    public static String buildUniqueId(String name, String time) {
        return name + "_" + time;
    }

    /**
     * Deletes the files, then has the media scanner drop them from the gallery.
     */
    public static void deleteFiles(Activity activity, String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        for (String path : paths) {
            boolean deleted = new File(path).delete();
            Logger.t(LogTags2.TAG).log("delete %s: %b", path, deleted);
        }
        if (activity != null) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), paths, null, null);
        }
    }
}
