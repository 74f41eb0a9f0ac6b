// Stand-in for the maker's logging library com.pelveren.android.base.logger (not published):
// the adapter that appends Logger's lines to a log file in the folder the app gives it
// (GlobalViewModel: AppStorage's log dir; the Settings tab's log export copies it).
package com.pelveren.android.base.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends each line it accepts to {@code <logFolderPath>/log_yyyyMMdd.txt} (one file per day),
 * as {@code yyyy-MM-dd HH:mm:ss.SSS P/tag: message}. Writing happens in order on one background
 * thread so callers on the main thread never wait on the disk.
 */
public class DiskLogAdapter extends LogAdapter {

    private static final char[] LEVELS = {'?', '?', 'V', 'D', 'I', 'W', 'E', 'A'};

    private final String folderPath;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DiskLogAdapter");
        thread.setDaemon(true);
        return thread;
    });

    private DiskLogAdapter(Builder builder) {
        super(builder.tag, builder.loggable);
        this.folderPath = builder.logFolderPath;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected void log(int priority, String tag, String message) {
        final Date now = new Date();
        final char level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : '?';
        writer.execute(() -> append(now, level, tag, message));
    }

    private void append(Date time, char level, String tag, String message) {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w("DiskLogAdapter", "cannot create log folder " + folderPath);
            return;
        }
        File file = new File(folder,
                "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(time) + ".txt");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time)
                + ' ' + level + '/' + tag + ": " + message + '\n';
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true),
                StandardCharsets.UTF_8)) {
            out.write(line);
        } catch (IOException e) {
            Log.w("DiskLogAdapter", "cannot write " + file, e);
        }
    }

    public static class Builder {
        private String tag;
        private Loggable loggable;
        private String logFolderPath;

        /** Tag put in front of every line's own tag. */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Filter on (priority, tag); without one every line is written. */
        public Builder loggable(Loggable loggable) {
            this.loggable = loggable;
            return this;
        }

        /** Folder the daily log files are written to; created when missing. */
        public Builder logFolderPath(String logFolderPath) {
            this.logFolderPath = logFolderPath;
            return this;
        }

        public DiskLogAdapter build() {
            return new DiskLogAdapter(this);
        }
    }
}
