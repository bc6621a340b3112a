package com.brabeza.timeline;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The time of day the resource graph's range starts at, the open project's start:
 * each bar's date is set to it, so that the bar stands where its day starts.
 */
class Clock {

    private final GregorianCalendar time = new GregorianCalendar();

    Clock() {
        time.setTime(ProjectDates.getStartDate());
    }

    int getHours() {
        return time.get(Calendar.HOUR_OF_DAY);
    }

    int getMinutes() {
        return time.get(Calendar.MINUTE);
    }

    int getSeconds() {
        return time.get(Calendar.SECOND);
    }
}
