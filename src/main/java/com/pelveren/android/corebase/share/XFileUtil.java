package com.pelveren.android.corebase.share;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

class XFileUtil {

    /**
     * Suffixes are compared in upper case; an extension outside all three tables, e.g. gif, gets
     * no media collection.
     */
    private static final String[] TYPE_VIDEO = {"MP4", "MOV", "TS", "AVI"};
    private static final String[] TYPE_IMAGE = {"JPG", "PNG"};
    private static final String[] TYPE_AUDIO = {"MP3", "AAC"};

    private static boolean isFileURIPath(String path) {
        return path.toLowerCase().startsWith("file://");
    }

    private static boolean strMatchContentResolverPath(String path) {
        return path.toLowerCase().startsWith("content://media/external");
    }

    private static boolean isNormalContentResolverPath(String path) {
        return path.toLowerCase().startsWith("content://media/external/file");
    }

    private static boolean isMediaContentResolverPath(String path) {
        return path.contains("content://media/external/video")
                || path.contains("content://media/external/images")
                || path.contains("content://media/external/audio");
    }

    /**
     * True only from API 30 upward; API 29 itself takes the older branches.
     */
    private static boolean isGreaterThanQ() {
        // Android Q 10.0
        return Build.VERSION.SDK_INT > 29;
    }

    private static String getNameFromPath(String path) {
        // Returns everything after the last slash; a path with no slash is returned whole.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    private static String getSuffix(String fileName) {
        // Returns everything after the last dot; with no dot the whole name comes back, e.g.
        // README, which then matches no type table.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Reads the first row's _ID and display name from a generic files Uri and rebuilds the Uri
     * under the video, images or audio collection chosen by extension. For example, clip.mov with
     * id 42 gives the video collection Uri ending in /42. An unknown extension or an empty cursor
     * gives null.
     */
    private static Uri castFileUriToMediaUri(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        Uri uri = null;
        if (null != cursor && cursor.moveToFirst()) {
            int id_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int name_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);

            int mId = cursor.getInt(id_index);
            String mName = cursor.getString(name_index);
            String suffix = getSuffix(mName);
            Logger.t(Tag.TAG).debug("getFileTypeByPathName suffix: %s : %s", mName, suffix);

            Uri baseUri = null;
            if (Arrays.asList(TYPE_VIDEO).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (Arrays.asList(TYPE_IMAGE).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (Arrays.asList(TYPE_AUDIO).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (null != baseUri) {
                uri = ContentUris.withAppendedId(baseUri, mId);
            }
        }
        // Closed on both the found and the empty paths so the cursor is released.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Finds the media row whose display name equals the file name and whose stored location equals
     * the full path; several rows can share a name, so each one is checked until one matches.
     */
    private static Uri getUriByPath(Context context, String path) {
        String mName = getNameFromPath(path);
        String suffix = getSuffix(mName);

        Uri baseUri = null;
        String where = null;

        // On API 30+ the query targets the collection for the file's type; earlier versions search
        // the generic external files table, using the Video column constants as the column names.
        if (isGreaterThanQ()) {
            if (Arrays.asList(TYPE_VIDEO).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
            } else if (Arrays.asList(TYPE_IMAGE).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
            } else if (Arrays.asList(TYPE_AUDIO).contains(suffix.toUpperCase())) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                where = MediaStore.Audio.Media.DISPLAY_NAME + " = ?";
            }
        } else {
            baseUri = MediaStore.Files.getContentUri("external");
            where = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        }

        // On API 30+, an extension outside the tables leaves baseUri null and ends the lookup
        // here.
        if (null == baseUri || TextUtils.isEmpty(where)) {
            return null;
        }

        Cursor cursor = context.getContentResolver().query(baseUri, null, where, new String[]{mName,}, null);
        String relativePath = null;
        Uri uri = null;
        while (null != cursor && cursor.moveToNext()) {

            int mId = 0;
            if (isGreaterThanQ()) {
                if (Arrays.asList(TYPE_VIDEO).contains(suffix.toUpperCase())) {
                    mId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                } else if (Arrays.asList(TYPE_IMAGE).contains(suffix.toUpperCase())) {
                    mId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                } else if (Arrays.asList(TYPE_AUDIO).contains(suffix.toUpperCase())) {
                    mId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                } else {
                    mId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                }
            } else {
                mId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            }

            if (isGreaterThanQ()) {
                int relativePath_index = cursor.getColumnIndexOrThrow("relative_path");
                String relativePathMedia = cursor.getString(relativePath_index);
                // On API 30+ the location is rebuilt as storage root + separator + relative_path +
                // name, e.g. /storage/emulated/0 + / + DCIM/Camera/ + a.mp4.
                relativePath = Environment.getExternalStorageDirectory() + File.separator + relativePathMedia + mName;
            } else {
                int data_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                // Before API 30 the DATA column holds the absolute path directly.
                relativePath = cursor.getString(data_index);
            }

            Uri itemUri = ContentUris.withAppendedId(baseUri, mId);
            Logger.t(Tag.TAG).debug("getContentByPathName relativePath: %s : uri: %s", relativePath, itemUri.toString());
            // Only an exact, case-sensitive match of the full path is accepted; if no row matches,
            // the result stays null.
            if (path.equals(relativePath)) {
                uri = itemUri;
                break;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static Uri castUriToAndroidRUri(final Activity activity, final Uri uri) {
        Uri newUri = null;
        String path = uri.toString();
        if (isNormalContentResolverPath(path)) {
            newUri = castFileUriToMediaUri(activity, uri);
        } else if (isMediaContentResolverPath(path)) {
            newUri = uri;
        }
        return newUri;
    }

    public static Uri castStringPathToAndroidRUri(final Activity activity, String path) {
        if (strMatchContentResolverPath(path)) {
            return castUriToAndroidRUri(activity, Uri.parse(path));
        }

        if (isFileURIPath(path)) {
            try {
                URI uri = castStringToURI(path);
                path = uri.getPath();
            } catch (Exception e) {
                Logger.t(Tag.TAG).exception(e, "castStringPath catch an exception");
                path = path.substring("file://".length());
            }
        }

        File file = new File(path);
        // Missing files and directories return null before any MediaStore query.
        if (!file.exists()) {
            return null;
        }

        if (file.isDirectory()) {
            return null;
        }

        return getUriByPath(activity, path);
    }

    private static URI castStringToURI(String path) throws IllegalArgumentException{
        path = path.replace(" ", "%20");
        return URI.create(path);
    }
}
