package unnamed;

import java.util.Date;

/** Notifies the date has changed. */
public interface DateListener {

    /** @param date The changed date.*/
    void onDateChanged(Date date);
}
