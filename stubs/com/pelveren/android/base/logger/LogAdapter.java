// Stand-in for the maker's logging library com.pelveren.android.base.logger (not published):
// the output channel that Logger hands every line to (AndroidLogAdapter, DiskLogAdapter).
package com.pelveren.android.base.logger;

/** One output of {@link Logger}, with its own tag and its filter on (priority, tag). */
public abstract class LogAdapter {

    /** Filter a caller gives an adapter's builder: {@code (priority, tag) -> take the line}. */
    public interface Loggable {
        boolean isLoggable(int priority, String tag);
    }

    private final String tag;
    private final Loggable loggable;

    LogAdapter(String tag, Loggable loggable) {
        this.tag = tag;
        this.loggable = loggable;
    }

    /**
     * Writes one line that passed the filter.
     *
     * @param priority android.util.Log priority
     * @param tag the full tag (see {@link #fullTag})
     * @param message the formatted message, with the stack trace appended when there is one
     */
    protected abstract void log(int priority, String tag, String message);

    /**
     * The tag a line is written under: the adapter's tag, followed by the caller's tag when
     * the caller gave a different one ("DX Ultra-wifi").
     */
    String fullTag(String callTag) {
        if (tag == null || tag.isEmpty()) {
            return callTag == null ? "" : callTag;
        }
        if (callTag == null || callTag.isEmpty() || callTag.equals(tag)) {
            return tag;
        }
        return tag + "-" + callTag;
    }

    /** Called by Logger: filters on (priority, full tag), then writes. */
    void print(int priority, String callTag, String message) {
        String full = fullTag(callTag);
        if (loggable == null || loggable.isLoggable(priority, full)) {
            log(priority, full, message);
        }
    }
}
