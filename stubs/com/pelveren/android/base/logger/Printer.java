// Stand-in for the maker's logging library com.pelveren.android.base.logger (not published):
// the tagged printer that Logger.t(tag) returns.
package com.pelveren.android.base.logger;

import android.util.Log;

/**
 * Logs under one tag. Messages are {@link String#format} patterns when arguments are given, and
 * taken as they are otherwise. Several names stand for the same level: {@code d/debug/log} debug,
 * {@code i/info} info, {@code w/warn} warn, {@code e/error/exception} error.
 */
public class Printer {

    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    public void d(String message, Object... args) {
        Logger.print(Log.DEBUG, tag, null, message, args);
    }

    public void debug(String message, Object... args) {
        Logger.print(Log.DEBUG, tag, null, message, args);
    }

    public void log(String message, Object... args) {
        Logger.print(Log.DEBUG, tag, null, message, args);
    }

    public void i(String message, Object... args) {
        Logger.print(Log.INFO, tag, null, message, args);
    }

    public void info(String message, Object... args) {
        Logger.print(Log.INFO, tag, null, message, args);
    }

    public void w(String message, Object... args) {
        Logger.print(Log.WARN, tag, null, message, args);
    }

    public void warn(String message, Object... args) {
        Logger.print(Log.WARN, tag, null, message, args);
    }

    public void e(String message, Object... args) {
        Logger.print(Log.ERROR, tag, null, message, args);
    }

    public void error(String message, Object... args) {
        Logger.print(Log.ERROR, tag, null, message, args);
    }

    public void e(Throwable throwable, String message) {
        Logger.print(Log.ERROR, tag, throwable, message);
    }

    public void error(Throwable throwable, String message) {
        Logger.print(Log.ERROR, tag, throwable, message);
    }

    public void exception(Throwable throwable, String message) {
        Logger.print(Log.ERROR, tag, throwable, message);
    }
}
