// Stand-in for the maker's logging library com.pelveren.android.base.logger (not published):
// the adapter that writes Logger's lines to logcat through android.util.Log.
package com.pelveren.android.base.logger;

import android.util.Log;

/** Writes each line it accepts to logcat with {@link Log#println}. */
public class AndroidLogAdapter extends LogAdapter {

    private AndroidLogAdapter(Builder builder) {
        super(builder.tag, builder.loggable);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static class Builder {
        private String tag;
        private Loggable loggable;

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

        public AndroidLogAdapter build() {
            return new AndroidLogAdapter(this);
        }
    }
}
