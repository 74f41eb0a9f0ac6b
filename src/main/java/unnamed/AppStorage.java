package unnamed;

import android.content.Context;
import android.os.Environment;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

public class AppStorage {
    public static final String APP_NAME = "DX Ultra";
    public static final String VIDEO_DIR_NAME = APP_NAME + "_Video";
    public static final String PHOTO_DIR_NAME = APP_NAME + "_Photo";
    public static final String CUT_DIR_NAME = APP_NAME + "_Cut";
    public static final String FORMANT_DIR_NAME = APP_NAME + "_formant";
    public static final String EMPTY_STRING = "";
    public static final String TEMP_SUFFIX = "_tmp_";
    public static final int MAX_COUNT = 15;
    public static final int RETRY_LIMIT = 3;

    public static String prefix = EMPTY_STRING;

    /**
     * Computed once when the class loads, so the path is fixed for the life of the process.
     */
    public static final String MOVIES_ROOT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() +
            File.separator + APP_NAME; 

    public static final String PICTURES_ROOT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
            File.separator + APP_NAME; 

    /**
     * Video, cut and formant folders sit under the Movies root and photos under the Pictures root,
     * e.g. ".../Movies/DX Ultra/DX Ultra_Video".
     */
    public static final String VIDEO_DIR = AppStorage.MOVIES_ROOT_DIR + File.separator + VIDEO_DIR_NAME; 

    public static final String PHOTO_DIR = AppStorage.PICTURES_ROOT_DIR + File.separator + PHOTO_DIR_NAME; 

    public static final String CUT_DIR = AppStorage.MOVIES_ROOT_DIR + File.separator + CUT_DIR_NAME; 

    public static final String FORMANT_DIR = AppStorage.MOVIES_ROOT_DIR + File.separator + FORMANT_DIR_NAME; 

    /**
     * The two roots the album reads, each holding the Photo, Video and Cut folders that are in
     * use there: photos sit under the Pictures root, videos and cuts under the Movies root.
     */
    public static final String INTERNAL_ROOT = PICTURES_ROOT_DIR;
    public static final String EXTERNAL_ROOT = MOVIES_ROOT_DIR;
    public static final String INTERNAL_STORAGE = INTERNAL_ROOT;
    public static final String EXTERNAL_STORAGE = EXTERNAL_ROOT;
    public static final String ROOT_DIR = MOVIES_ROOT_DIR;
    /**
     * Root of the photo folder, e.g. BASE_DIR + "/DX Ultra_Photo" is PHOTO_DIR.
     */
    public static final String BASE_DIR = PICTURES_ROOT_DIR;
    /**
     * Folder of cut (type 3) files.
     */
    public static final String LIVE_DIR = CUT_DIR;

    /**
     * Root of the video folder and of the motion-photo cache: rootDir + "/DX Ultra_Video" is
     * VIDEO_DIR.
     */
    public static String rootDir = MOVIES_ROOT_DIR;
    public static String photoDir = PHOTO_DIR;
    public static String videoDir = VIDEO_DIR;
    /**
     * Where a finished live photo's picture lands.
     */
    public static String dataDir = PHOTO_DIR;
    /**
     * Where trimmed copies for sharing are written; FileUtils.findTrimmedFile looks there.
     */
    public static String outputDir = ROOT_DIR;
    /**
     * Folder of the motion-photo clips extracted for viewing, named like their photos.
     */
    public static String cacheDir = MOVIES_ROOT_DIR + File.separator + "motion_cache";
    /**
     * Set at start-up from getStorageDir.
     */
    public static String storageDir = MOVIES_ROOT_DIR;

    /**
     * The app's folder on shared storage, which start-up creates.
     */
    public static String getStorageDir(Context context) {
        return MOVIES_ROOT_DIR;
    }

    /**
     * The app's own files folder (external when mounted), which holds the Log folder.
     */
    public static String getBaseDirectory(Context context) {
        return new File(getLogDir(context)).getParent();
    }

    /**
     * Uses the app's external cache dir when storage is mounted and getExternalCacheDir returns
     * non-null. Otherwise it falls back to the internal cache dir, and creates the chosen folder
     * if missing.
     */
    public static String getCacheDirectory(Context context) {
        File cacheDir;
        String status = Environment.getExternalStorageState();
        File internalDir = context.getCacheDir();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File externalDir = context.getExternalCacheDir();
            if (externalDir != null) {
                cacheDir = externalDir;
            } else {
                cacheDir = internalDir;
                Logger.e("warning: not get External app  dir  ");
            }
        } else {
            cacheDir = internalDir;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }


    public static final String LOG_DIR_NAME = "Log";

    /**
     * Same fallback as getCacheDirectory, but for a "Log" subfolder of the app's files dir,
     * external when available, internal otherwise.
     */
    public static String getLogDir(Context context) {
        File logDir;
        String status = Environment.getExternalStorageState();
        File internalDir = new File(context.getFilesDir(), LOG_DIR_NAME);
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File externalDir = context.getExternalFilesDir(LOG_DIR_NAME);
            if (externalDir != null) {
                logDir = externalDir;
            } else {
                logDir = internalDir;
                Logger.e("warning: not get External app  dir  ");
            }
        } else {
            logDir = internalDir;
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir.getAbsolutePath();
    }

    public static final int MAX_INT = Integer.MAX_VALUE;
}
