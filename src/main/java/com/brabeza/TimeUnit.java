package com.brabeza;

/**
 * The unit of a duration.
 */
public enum TimeUnit {
    MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS;

    public static TimeUnit getInstance(int index) {
        return values()[index];
    }
}
