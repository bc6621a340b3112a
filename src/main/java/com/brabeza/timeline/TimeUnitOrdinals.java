/*
 * Maps each `TimeUnit` ordinal to a fixed small number from 1 (minutes) to 6 (years). The array is
 * sized by `values().length`, so any other constant maps to 0. Each assignment has its own `try`,
 * so if a constant is missing at run time only that entry is skipped.
 */
package com.brabeza.timeline;

import com.brabeza.TimeUnit;

class TimeUnitOrdinals {
    static final int[] timeUnitIndex = new int[TimeUnit.values().length];

    static {
        try {
            timeUnitIndex[TimeUnit.MINUTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            timeUnitIndex[TimeUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            timeUnitIndex[TimeUnit.DAYS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            timeUnitIndex[TimeUnit.WEEKS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            timeUnitIndex[TimeUnit.MONTHS.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            timeUnitIndex[TimeUnit.YEARS.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}
