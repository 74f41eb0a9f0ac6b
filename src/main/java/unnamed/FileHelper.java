package unnamed;

import java.io.File;

/**
 * Directory helper.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
