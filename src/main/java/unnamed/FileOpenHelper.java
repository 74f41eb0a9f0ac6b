package unnamed;

import android.content.Context;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

/**
 * Finds and opens files that a download has finished.
 */
public final class FileOpenHelper {
    private FileOpenHelper() {
    }

    /**
     * @return the absolute path of the file called name in dir, or null when there is none
     */
    public static String findPath(String dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * A download is written under a temporary name carrying {@link AppStorage#TEMP_SUFFIX}
     * ("a_tmp_.jpg"); the finished file takes its real name ("a.jpg") and is opened in the
     * app the user picks.
     */
    public static void openDownloadedFile(Context context, String target) {
        if (target == null) {
            return;
        }
        File file = new File(target);
        String finalName = file.getName().replace(AppStorage.TEMP_SUFFIX, "");
        File finalFile = new File(file.getParentFile(), finalName);
        if (file.isFile() && !finalFile.equals(file) && !file.renameTo(finalFile)) {
            Logger.t("DX Ultra").e("rename %s failed", target);
            finalFile = file;
        }
        if (finalFile.isFile()) {
            FileUtils.openFile(context, finalFile.getAbsolutePath());
        }
    }
}
