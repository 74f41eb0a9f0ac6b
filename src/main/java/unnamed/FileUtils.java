/*
 * Static helpers for the app's media files: timestamped names and date text, size text, copying,
 * cutting and deleting files, media-scanner updates and FileProvider open and share intents.
 * collectFromDir gathers files whose names hold "_tmp_" from the photo, video and cut folders
 * under the internal and external roots; clearCache and calculateCacheSize combine that list with
 * the cache directories. The date helpers form a chain: toDateTimeDigits strips separators to 14
 * digits, which toDateString, toDateMinuteString and formatTime parse back with a yyyyMMddHHmmss
 * pattern. The entities list is shared static state that setEntities sets, getFileList reads and
 * release empties.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class FileUtils
{
    public static int pendingIndex;

    /**
     * Binary unit sizes in bytes, used by formatSize and set in the static block.
     */
    private static final double GB;
    private static final double MB;
    private static final double KB;
    /**
     * Null until setEntities runs, and null again after release.
     */
    private static List<FileBusinessEntity> entities;
    /**
     * Storage the camera album shows, as the presenter last set it.
     */
    public static int currentDisk;
    /**
     * Downloads running in the download dialog, as its fragment last set it.
     */
    public static int taskCount;
    /**
     * FileProvider authority of the app (res/xml/file_provider_paths).
     */
    private static final String AUTHORITY = "com.bj.dxultra.fileprovider";

    static {
        // The products are float literals, but 1024³ = 1,073,741,824 is exact in float, so the
        // widened doubles hold exact powers of 1024.
        pendingIndex = -1;
        GB = 1024.0f * 1024.0f * 1024.0f;
        MB = 1024.0f * 1024.0f;
        KB = 1024.0f;
    }

    /**
     * Each known label goes to a fixed slot: 0 for photo, 1 for Movie/norm, 2 for EVideo/emr;
     * other labels are dropped. The TreeMap keeps the keys ascending. When two labels share a slot
     * the later one wins. Example: {"emr","Photo"} gives {0="Photo", 2="emr"}.
     */
    public static Map<Integer, String> mapTypes(final String[] array) {
        final Map<Integer, String> map = new TreeMap<Integer, String>();
        for (final String s : array) {
            final String s2 = s;
            switch (s2) {
                case "Photo":
                case "photo": {
                    map.put(0, s);
                    break;
                }
                case "Movie":
                case "norm": {
                    map.put(1, s);
                    break;
                }
                case "EVideo":
                case "emr": {
                    map.put(2, s);
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Builds a name from the current local time in yyyy_MMdd_HHmmss form plus the file's own
     * extension. An existing "/x/clip.mp4" gets a name ending in ".mp4". Returns null for an empty
     * path or a file that does not exist.
     */
    public static String generateFileName(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        final File file = new File(s);
        if (!file.exists()) {
            return null;
        }
        String[] array = new String[0];
        final String name = file.getName();
        try {
            // Takes the text after the last dot, so "a.b.mp4" yields "mp4". Only its first line
            // is kept.
            final String s2 = name.substring(name.lastIndexOf('.') + 1);
            array = s2.split(System.getProperty("line.separator"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final Date time = Calendar.getInstance().getTime();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.getDefault());
        final String string = simpleDateFormat.format(time) + "." + array[0];
        return string;
    }

    /**
     * The match ignores case, so ".TS" counts too. A name with no dot is compared whole, so a bare
     * "ts" also matches.
     */
    public static boolean needsTrim(final String s) {
        // The text after the last dot is compared, so "clip.ts" and "a.b.ts" match.
        return s != null && s.substring(s.lastIndexOf('.') + 1).equalsIgnoreCase("TS");
    }

    /**
     * Drops underscores and dashes and keeps 8 characters, so text in yyyy_MMdd_HHmmss form gives
     * yyyyMMdd.
     */
    public static String toDateDigits(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        return s.replace("_", "").replace("-", "").substring(0, 8);
    }

    /**
     * The 14-character check runs on the raw text, before any separators are removed. Underscores,
     * dashes, spaces, colons and slashes are then removed and 14 characters kept. Text in
     * yyyy/MM/dd HH:mm:ss form, as formatTimestamp produces, becomes yyyyMMddHHmmss.
     */
    public static String toDateTimeDigits(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        if (s.length() < 14) {
            return null;
        }
        return s.replace("_", "").replace("-", "").replace(" ", "").replace(":", "").replace("/", "").substring(0, 14);
    }

    /**
     * Clears the list in place before dropping the reference, so a caller still holding it from
     * getFileList sees it empty.
     */
    public static void release() {
        if (FileUtils.entities != null) {
            FileUtils.entities.clear();
            FileUtils.entities = null;
        }
    }

    /**
     * Replaces the extension after the last dot. "a.b.ts" becomes "a.b.MP4", and a name without
     * a dot gets ".MP4" added.
     */
    public static String toTrimmedName(final String s) {
        if (s == null) {
            return null;
        }
        final int dot = s.lastIndexOf('.');
        return (dot >= 0 ? s.substring(0, dot) : s) + ".MP4";
    }

    /**
     * Passes null for the MIME types and the callback, so nothing reports back when the scan
     * finishes. A null file or context does nothing.
     */
    public static void scanFile(final Context context, final File file) {
        if (file == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { file.getAbsolutePath() }, null, null);
    }

    /**
     * Because of the varargs, a String[] arrives as the array itself, as in calculateCacheSize.
     * Only String elements are scanned, and no scan starts when none remain.
     */
    public static void scanFiles(final Context context, final Object... array) {
        if (array == null) {
            return;
        }
        if (context == null) {
            return;
        }
        final List<String> list = new ArrayList<String>();
        for (final Object o : array) {
            if (o instanceof String) {
                list.add((String)o);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), list.toArray(new String[0]), null, null);
    }

    /**
     * Stores the caller's list by reference, so the caller's later changes show through
     * getFileList.
     */
    public static void setEntities(final List<FileBusinessEntity> entities) {
        FileUtils.entities = entities;
    }

    /**
     * The callback body is empty, so this method does not act on the permission outcome.
     */
    public static void requestStoragePermission(final FragmentActivity fragmentActivity) {
        NotificationPermissions.with(fragmentActivity).permissions(Permissions.storage()).request(new PermissionCallback() {
            @Override
            public void onResult(final boolean b, @NonNull final List<String> list, @NonNull final List<String> list2) {
            }
        });
    }

    /**
     * Passes the path of each temporary file from collectAll to FileSystemHelper.deleteFiles. It
     * then removes the external cache when storage is mounted, and then the internal cache. Only
     * the internal cache result is returned. deleteRecursive removes each cache directory itself
     * as well as its contents.
     */
    public static boolean clearCache(final Activity activity) {
        final List<FileBusinessEntity> collectAll = collectAll();
        final int size = collectAll.size();
        final String[] array = new String[size];
        for (int i = 0; i < size; ++i) {
            Logger.t("DX Ultra").debug("Url: %s", new Object[] { collectAll.get(i).getPath() });
            array[i] = collectAll.get(i).getPath();
        }
        FileSystemHelper.deleteFiles(activity, array);
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteRecursive(activity.getExternalCacheDir());
        }
        return deleteRecursive(activity.getCacheDir());
    }

    /**
     * Creates the target and any missing parent folders first; an existing target is overwritten
     * from the start. The copy runs in 1 KB chunks. Any exception, such as a missing source, gives
     * false.
     */
    public static boolean copyFile(final String pathname, final String s) {
        try {
            final File file = new File(s);
            if (!file.exists()) {
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    return false;
                }
                if (!file.createNewFile()) {
                    return false;
                }
            }
            final FileInputStream fileInputStream = new FileInputStream(pathname);
            final FileOutputStream fileOutputStream = new FileOutputStream(s);
            final byte[] b = new byte[1024];
            while (true) {
                final int read = fileInputStream.read(b);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(b, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Copies the tree under oldPath into newPath, creating newPath when it is absent. Files keep
     * their names; subfolders recurse with both paths extended by the child's name. Returns false,
     * and copies no further children, when oldPath cannot be listed, a file fails the exists,
     * isFile or canRead check, or an exception is thrown.
     */
    public static boolean writeLogFile(final String oldPath, final String newPath) {
        try {
            final File newFile = new File(newPath);
            if (!newFile.exists() && !newFile.mkdirs()) {
                Logger.t("DX Ultra").error("copyFolder: cannot create directory.");
                return false;
            }
            final String[] list = new File(oldPath).list();
            if (list == null) {
                return false;
            }
            for (final String child : list) {
                final String separator = File.separator;
                File oldFile;
                // Avoids a doubled separator when oldPath already ends with one.
                if (oldPath.endsWith(separator)) {
                    oldFile = new File(oldPath + child);
                }
                else {
                    oldFile = new File(oldPath + separator + child);
                }
                if (!oldFile.isDirectory()) {
                    if (!oldFile.exists()) {
                        Logger.t("DX Ultra").error("copyFolder:  oldFile not exist.");
                        return false;
                    }
                    if (!oldFile.isFile()) {
                        Logger.t("DX Ultra").error("copyFolder:  oldFile not file.");
                        return false;
                    }
                    if (!oldFile.canRead()) {
                        Logger.t("DX Ultra").error("copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    final FileInputStream fileInputStream = new FileInputStream(oldFile);
                    final FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + oldFile.getName());
                    final byte[] b = new byte[1024];
                    while (true) {
                        final int read = fileInputStream.read(b);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(b, 0, read);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                else {
                    writeLogFile(oldPath + "/" + child, newPath + "/" + child);
                }
            }
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A path that contains a dot anywhere is treated as a file, and only its parent folders are
     * made. "/a/b/c.mp4" makes /a/b, "/a/b" makes /a/b, and "/a.b/c" makes only /a.b. An existing
     * path is left alone.
     */
    public static void createPath(final String s) {
        final File file = new File(s);
        if (!file.exists()) {
            try {
                if (s.contains(".")) {
                    final File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
                else {
                    file.mkdirs();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes n2 bytes, starting at offset n of name, into name2, replacing name2. The buffer holds
     * min(8192, n2) bytes. For n2 = 20000 the reads take 8192, 8192 and 3616 bytes. Reaching end
     * of file early still returns true. n2 = 0 leaves an empty name2. Exceptions are logged and
     * give false.
     */
    public static boolean cutFile(final String name, final String name2, final long n, final long n2) {
        try (final RandomAccessFile randomAccessFile = new RandomAccessFile(name, "r");
             final FileOutputStream fileOutputStream = new FileOutputStream(name2)) {
            randomAccessFile.seek(n);
            final int n3 = (int)Math.min(8192L, n2);
            final byte[] b = new byte[n3];
            long n4 = n2;
            while (n4 > 0L) {
                final int read = randomAccessFile.read(b, 0, (int)Math.min(n3, n4));
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(b, 0, read);
                n4 -= read;
            }
            fileOutputStream.flush();
            return true;
        }
        catch (Exception ex) {
            Logger.d(" cut file failed:" + ex.getMessage());
            return false;
        }
    }

    /**
     * Works depth-first, because File.delete fails on a directory that still has contents. The
     * first child that fails stops the walk, leaving the remaining children in place.
     */
    private static boolean deleteRecursive(final File file) {
        if (file != null && file.isDirectory()) {
            for (final String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * The text after the last dot, e.g. "mp4" for "a.b.mp4", or "" without a dot.
     */
    public static String trimExtension(final String name) {
        final int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * MIME type for an extension, e.g. "video/mp4" for "MP4"; null when unknown.
     */
    public static String findLocalPath(final String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /**
     * Opens the file in the app the user picks for its type.
     */
    public static void openFile(final Context context, final String path) {
        final File file = new File(path);
        // getUriForFile throws IllegalArgumentException for a path outside the roots configured
        // for AUTHORITY.
        final Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // An unknown extension gives a null MIME type.
        intent.setDataAndType(uri, findLocalPath(trimExtension(file.getName())));
        // The read grant lets the chosen app open the content URI. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shares the String paths among the elements through the system chooser; other elements are
     * skipped.
     */
    public static void shareFiles(final Context context, final Object... paths) {
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        for (final Object o : paths) {
            if (o instanceof String) {
                uris.add(FileProvider.getUriForFile(context, AUTHORITY, new File((String) o)));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Deletes the file if it is still there and has the media scanner drop it from the gallery.
     */
    public static void removeFromGallery(final Activity activity, final File file) {
        if (file.exists()) {
            file.delete();
        }
        // The scan runs even when the file was already gone, so the gallery still drops its entry.
        scanFile(activity, file);
    }

    /**
     * A missing file or a failed delete gives the caller no signal.
     */
    public static void deleteFile(final String pathname) {
        final File file = new File(pathname);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reformats the first 14 digits as "yyyy/MM/dd". Input that does not parse, or is empty or too
     * short to give 14 digits, yields "".
     */
    public static String toDateString(final String s) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
        final String dateTimeDigits = toDateTimeDigits(s);
        if (TextUtils.isEmpty((CharSequence)dateTimeDigits)) {
            return "";
        }
        String format;
        try {
            format = simpleDateFormat2.format(simpleDateFormat.parse(dateTimeDigits));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
            format = "";
        }
        return format;
    }

    /**
     * Adds the default zone's raw offset and formats in UTC, which gives local standard time with
     * daylight saving left out. With a +8 h zone, 28,800,000 ms is added.
     */
    public static String formatTimestamp(final long n) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final int rawOffset = TimeZone.getDefault().getRawOffset();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(n + rawOffset));
    }

    /**
     * Follows the same chain as toDateString but gives yyyy/MM/dd HH:mm. On a ParseException it
     * returns the 14 digits unchanged, not "". Empty or short input still gives "".
     */
    public static String toDateMinuteString(final String s) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String dateTimeDigits = "";
        try {
            dateTimeDigits = toDateTimeDigits(s);
            if (TextUtils.isEmpty((CharSequence)dateTimeDigits)) {
                return "";
            }
            dateTimeDigits = simpleDateFormat2.format(simpleDateFormat.parse(dateTimeDigits));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dateTimeDigits;
    }

    /**
     * Picks the largest of G, M and K whose value is at least 1, otherwise plain bytes. "###.0"
     * keeps one decimal: 1536 gives "1.5K", 2,097,152 gives "2.0M" and 500 gives "500B".
     */
    public static String formatSize(final long n) {
        final DecimalFormat decimalFormat = new DecimalFormat("###.0");
        double n2 = (double)n / FileUtils.GB;
        if (n2 >= 1.0) {
            final StringBuilder sb = new StringBuilder();
            final String string = decimalFormat.format(n2);
            final String s = "G";
            return sb.append(string).append(s).toString();
        }
        n2 = (double)n / FileUtils.MB;
        if (n2 >= 1.0) {
            final StringBuilder sb2 = new StringBuilder();
            final String string2 = decimalFormat.format(n2);
            final String s2 = "M";
            return sb2.append(string2).append(s2).toString();
        }
        n2 = (double)n / FileUtils.KB;
        if (n2 >= 1.0) {
            final StringBuilder sb3 = new StringBuilder();
            final String string3 = decimalFormat.format(n2);
            final String s3 = "K";
            return sb3.append(string3).append(s3).toString();
        }
        final StringBuilder sb4 = new StringBuilder();
        final String string4 = String.valueOf(n);
        final String s4 = "B";
        return sb4.append(string4).append(s4).toString();
    }

    /**
     * Same as toDateMinuteString but keeps only HH:mm:ss; a ParseException likewise returns the 14
     * digits.
     */
    public static String formatTime(final String s) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        String dateTimeDigits = "";
        try {
            dateTimeDigits = toDateTimeDigits(s);
            if (TextUtils.isEmpty((CharSequence)dateTimeDigits)) {
                return "";
            }
            dateTimeDigits = simpleDateFormat2.format(simpleDateFormat.parse(dateTimeDigits));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dateTimeDigits;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public static List<FileBusinessEntity> getFileList() {
        return FileUtils.entities;
    }

    /**
     * Type codes as dirForType reads them: 0 gives the photo and video types 0 and 1, and any
     * other value gives the cut type 3.
     */
    public static List<Integer> getStorageItems(final int n) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        if (n == 0) {
            list.add(0);
            list.add(1);
        }
        else {
            list.add(3);
        }
        return list;
    }

    private static List<FileBusinessEntity> collectAll() {
        final ArrayList<FileBusinessEntity> list = (ArrayList<FileBusinessEntity>)new ArrayList<FileBusinessEntity>();
        list.addAll
                (collectFromDir(AppStorage.INTERNAL_ROOT));
        list.addAll(collectFromDir(AppStorage.EXTERNAL_ROOT));
        return list;
    }

    /**
     * Looks only at direct folders named with the _Photo, _Video or _Cut suffix, and keeps files
     * whose names contain "_tmp_". A missing or empty folder adds nothing. Photo and video entries
     * get dataSource 0 and fileType 0 or 1; cut entries get dataSource 1 and fileType 3.
     */
    private static List<FileBusinessEntity> collectFromDir(final String s) {
        final ArrayList<FileBusinessEntity> list = new ArrayList<FileBusinessEntity>();
        final File[] listFiles = new File(s).listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return list;
        }
        for (final File file : listFiles) {
            int state = 0;
            int type = 0;
            if ("DX Ultra_Photo".equals(file.getName())) {
                type = 0;
                state = 0;
            }
            else if ("DX Ultra_Video".equals(file.getName())) {
                type = 1;
                state = 0;
            }
            else {
                if (!"DX Ultra_Cut".equals(file.getName())) {
                    continue;
                }
                type = 3;
                state = 1;
            }
            final File[] listFiles2 = file.listFiles();
            if (listFiles2 == null) {
                continue;
            }
            if (listFiles2.length == 0) {
                continue;
            }
            for (final File file2 : listFiles2) {
                if (file2.getName().contains("_tmp_")) {
                    // For date, toDateString strips formatTimestamp's yyyy/MM/dd HH:mm:ss text to
                    // 14 digits and reformats it as yyyy/MM/dd. size holds the byte length as
                    // text, which calculateCacheSize parses back.
                    list.add(new FileBusinessEntity.Builder().dataSource(state).displayType(1).fileType(type).name(file2.getName()).size(String.valueOf(file2.length())).time(formatTimestamp(file2.lastModified())).date(toDateString(formatTimestamp(file2.lastModified()))).fPath(file2.getPath()).build());
                }
            }
        }
        return list;
    }

    /**
     * Returns 0 unless s ends in MOV, MP4 or TS, all upper or all lower case. It then returns 1
     * when s2 is "32" and 2 otherwise. "a.Mp4" gives 0.
     */
    public static int getMediaType(final String s, final String s2) {
        if (!TextUtils.isEmpty((CharSequence)s) && !s.endsWith("JPG") && !s.endsWith("jpg") && (s.endsWith("MOV") || s.endsWith("mov") || s.endsWith("MP4") || s.endsWith("mp4") || s.endsWith("TS") || s.endsWith("ts"))) {
            if ("32".equals(s2)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Sums lengths recursively. When listFiles gives null, for a missing folder or a plain file,
     * the loop throws inside the try; the error is printed and the sum so far, 0 at that level, is
     * returned.
     */
    public static long sizeOf(final File file) throws Exception {
        long n = 0L;
        try {
            final File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; ++i) {
                if (listFiles[i].isDirectory()) {
                    n += sizeOf(listFiles[i]);
                }
                else {
                    n += listFiles[i].length();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return n;
    }

    /**
     * Looks only at direct children of ROOT_DIR for the exact name s, case included. Returns the
     * first match's absolute path, or null.
     */
    public static String findTrimmedFile(final String s) {
        final File file = new File(AppStorage.ROOT_DIR);
        if (file.exists() && !file.isFile()) {
            final File[] listFiles = file.listFiles();
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File file2 = listFiles[i];
                if (s.equals(file2.getName())) {
                    return file2.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Shows values under 1 GB in M, under 1 TB in G and otherwise in T, each rounded half-up (mode
     * 4) to two decimals. 1,572,864 bytes gives "1.50M". There is no K or B unit, so 512 bytes
     * gives "0.00M".
     */
    public static String formatSizeDouble(final double n) {
        final double n2 = n / 1024.0 / 1024.0;
        final double n3 = n2 / 1024.0;
        if (n3 < 1.0) {
            final BigDecimal setScale = new BigDecimal(Double.toString(n2)).setScale(2, 4);
            final StringBuilder sb = new StringBuilder();
            final String plainString = setScale.toPlainString();
            final String s = "M";
            return sb.append(plainString).append(s).toString();
        }
        final double n4 = n3 / 1024.0;
        if (n4 < 1.0) {
            final BigDecimal setScale2 = new BigDecimal(Double.toString(n3)).setScale(2, 4);
            final StringBuilder sb2 = new StringBuilder();
            final String plainString2 = setScale2.toPlainString();
            final String s2 = "G";
            return sb2.append(plainString2).append(s2).toString();
        }
        return new BigDecimal(n4).setScale(2, 4).toPlainString() + "T";
    }

    /**
     * For a type outside 0–3, dirForType gives null, and the concatenation starts with "null".
     */
    public static String getThumbPaths(final int n, final String s) {
        return dirForType(n) + File.separator + s;
    }

    public static String buildEntityPath(final FileBusinessEntity fileBusinessEntity) {
        return dirForType(fileBusinessEntity.getType()) + File.separator + fileBusinessEntity.getName();
    }

    private static String dirForType(final int n) {
        switch (n) {
            case 0: {
                return AppStorage.PHOTO_DIR;
            }
            case 1:
            case 2: {
                return AppStorage.VIDEO_DIR;
            }
            case 3: {
                return AppStorage.CUT_DIR;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Totals the internal cache, the external cache when it is mounted, and the recorded sizes of
     * each temporary file, then formats the total with formatSize. The temporary paths are also
     * sent to the media scanner.
     */
    public static String calculateCacheSize(final Context context) throws Exception {
        long n = sizeOf(context.getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            n += sizeOf(context.getExternalCacheDir());
        }
        final List<FileBusinessEntity> collectAll = collectAll();
        final int size = collectAll.size();
        final String[] array = new String[size];
        for (int i = 0; i < size; ++i) {
            array[i] = collectAll.get(i).getPath();
            n += Long.parseLong(collectAll.get(i).getSize());
        }
        scanFiles(context, array);
        return formatSize(n);
    }
}
