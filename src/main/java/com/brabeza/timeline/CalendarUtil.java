package com.brabeza.timeline;

import java.util.Calendar;

/**
 * Aligns calendars to the start of a day or a month.
 */
public class CalendarUtil {

    // the start of the calendar's day, or with toMonth of its month
    public static void truncate(Calendar cal, boolean toMonth) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times go back to midnight too.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            // Example: 15 March 14:30 becomes 1 March 00:00.
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    // the quarter, 1 to 4, of a month numbered from 0
    public static int getQuarter(int month) {
        // Example: months 0 to 2 give 1, month 11 gives 4.
        return month / 3 + 1;
    }
}
