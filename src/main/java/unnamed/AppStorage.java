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
    public static String getLogDirectory(Context context) {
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
