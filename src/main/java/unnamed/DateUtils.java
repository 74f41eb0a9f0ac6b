package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers for the camera's time-setting menus. A menu's rule is a SimpleDateFormat pattern
 * such as "HH:mm"; times of day are kept on 1 January 1970, as the pattern parses them.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * The current time with only the pattern's fields kept, e.g. 14:05 for "HH:mm". A null
     * pattern gives the full current time.
     */
    public static Calendar getDate(String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (pattern == null) {
            return calendar;
        }
        SimpleDateFormat format = getFormat(pattern);
        try {
            calendar.setTime(format.parse(format.format(calendar.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * The given number of seconds after midnight, e.g. "86399" is 23:59:59.
     */
    public static Calendar getTimeOfDay(String seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.add(Calendar.SECOND, Integer.parseInt(seconds));
        return calendar;
    }
}
