/*
 * Stand-in for the maker's HTTP library com.pelveren.android.base.net (not in the tree): one HTTP
 * GET of a file to disk, with an optional byte range, on the JDK's HttpURLConnection. Only the
 * members the app calls (cancal is spelt as the app calls it).
 */
package com.pelveren.android.base.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Download {

    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+(\\d+)-(\\d+)/(\\d+)");

    private final XHttp http;
    private final String url;
    private boolean async = true;
    private boolean autoRename = false;
    private String storage;
    private Range range;
    private volatile ProgressListener listener;
    private volatile boolean canceled = false;
    private volatile HttpURLConnection connection;

    Download(XHttp http, String url) {
        this.http = http;
        this.url = url;
    }

    /**
     * True runs the request on the client's pool; false runs it inside start().
     */
    public Download async(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * True keeps an existing file at the storage path and writes to "name(1).ext" and so on.
     */
    public Download autoRename(boolean autoRename) {
        this.autoRename = autoRename;
        return this;
    }

    /**
     * Null unhooks the listener; later events are dropped.
     */
    public Download listener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The file the body is written to.
     */
    public Download storage(String path) {
        this.storage = path;
        return this;
    }

    /**
     * Asks only for the given bytes and writes them at their offset in the storage file, so a
     * partial file is continued.
     */
    public Download range(Range range) {
        this.range = range;
        return this;
    }

    public void start() {
        canceled = false;
        if (async) {
            http.executor.execute(this::run);
        } else {
            run();
        }
    }

    /**
     * Stops the transfer; the listener then gets onError with a CancellationException.
     */
    public void cancal() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void run() {
        try {
            if (canceled) {
                throw new CancellationException("download canceled");
            }
            File file = target();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(http.connectTimeout * 1000);
            c.setReadTimeout(http.connectTimeout * 1000);
            for (Map.Entry<String, String> e : http.commonHeaders().entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            if (range != null) {
                c.setRequestProperty("Range", "bytes=" + range.start + "-" + range.endInclusive);
            }
            int code = c.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A server that ignores the range answers 200 with the whole body, written from 0.
            boolean partial = code == HttpURLConnection.HTTP_PARTIAL && range != null;
            long length = c.getContentLengthLong();
            long total = length < 0 ? -1 : (partial ? range.start + length : length);
            Matcher m = CONTENT_RANGE.matcher(String.valueOf(c.getHeaderField("Content-Range")));
            if (partial && m.find()) {
                total = Long.parseLong(m.group(3));
            }
            ProgressListener l = listener;
            if (l != null) {
                l.onStart();
            }
            long received = 0;
            try (InputStream in = c.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(partial ? range.start : 0);
                byte[] buffer = new byte[32 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        throw new CancellationException("download canceled");
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    // Every written chunk is reported, so a pause leaves the count equal to the
                    // bytes on disk.
                    l = listener;
                    if (l != null) {
                        l.onProgress(received, total < 0 ? received : total, false);
                    }
                }
                // Drops whatever an older, longer file had after the bytes written now.
                out.setLength(out.getFilePointer());
            }
            if (canceled) {
                throw new CancellationException("download canceled");
            }
            l = listener;
            if (l != null) {
                l.onProgress(received, total < 0 ? (partial ? range.start : 0) + received : total, true);
            }
        } catch (Throwable e) {
            ProgressListener l = listener;
            if (l != null) {
                l.onError(canceled && !(e instanceof CancellationException)
                        ? new CancellationException("download canceled") : e);
            }
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            connection = null;
        }
    }

    private File target() {
        File file = new File(storage);
        if (!autoRename) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return file;
    }

    /**
     * Bytes start to endInclusive, both counted from 0.
     */
    public static class Range {
        public final long start;
        public final long endInclusive;

        public Range(long start, long endInclusive) {
            this.start = start;
            this.endInclusive = endInclusive;
        }
    }
}
