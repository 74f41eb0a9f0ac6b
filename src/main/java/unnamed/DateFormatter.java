package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a camera time stamp; values of 2,000,000,000 or more are taken as milliseconds, smaller
 * ones as seconds.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long time, String pattern) {
        long millis = time / 1000000000L > 1 ? time : time * 1000L;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
