// Stand-in for the maker's logging library com.pelveren.android.base.logger (not published):
// the app's logging front. GlobalViewModel adds an AndroidLogAdapter (logcat) and a
// DiskLogAdapter (log file); every line goes to each adapter whose filter takes it.
package com.pelveren.android.base.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging front. {@code t(tag)} gives a tagged {@link Printer}; the static methods log
 * without a tag of their own (the adapters' tag is used) or under the tag given first.
 */
public final class Logger {

    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    /** A printer whose lines carry {@code tag}. */
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void d(String message) {
        print(Log.DEBUG, null, null, message);
    }

    public static void d(String tag, String message) {
        print(Log.DEBUG, tag, null, message);
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, null, message);
    }

    public static void e(String message) {
        print(Log.ERROR, null, null, message);
    }

    public static void e(String tag, String message) {
        print(Log.ERROR, tag, null, message);
    }

    public static void e(Throwable throwable, String message) {
        print(Log.ERROR, null, throwable, message);
    }

    /**
     * Formats the line (only when there are arguments, so a plain message may hold '%'),
     * appends the stack trace of {@code throwable} and hands it to every adapter.
     */
    static void print(int priority, String tag, Throwable throwable, String message,
                      Object... args) {
        if (ADAPTERS.isEmpty()) {
            return;
        }
        String text = message == null ? "null" : message;
        if (args != null && args.length > 0) {
            text = String.format(text, args);
        }
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            text = text + '\n' + trace;
        }
        for (LogAdapter adapter : ADAPTERS) {
            adapter.print(priority, tag, text);
        }
    }
}
