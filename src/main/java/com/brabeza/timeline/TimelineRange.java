package com.brabeza.timeline;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class has two roles; it manages both the start and end dates of the
 * entire timeline, and the period for the timeline (which corresponds to the
 * zoom control) used to control the scaling factor within the timeline
 * content window.
 */

public class TimelineRange {
    public float pixelWidth = 40;
    private Date start = null;
    private Date end = null;
    DateScale scale = null;
    /** Zoom level, from 0 (weeks) to 4 (years). */
    int period;

    /**
     * Construct a new TimelineRange for the specified period.
     */
    public TimelineRange(int period) {
        this.period = period;
    }

    /**
     * This is used to calculate the the earliest and latest dates for this
     * TimelineRange.
     */
    public void refreshRange() {
        int level = FlowState.level;
        start = ProjectDates.getStartDate();
        end = ProjectDates.getEndDate();

        int endMonth;
        int startMonth;

        /*
         * following code ensures the timeline start on one unit of time (week,
         * month, etc. depending on the period used)
         */
        GregorianCalendar start_date = new GregorianCalendar();
        start_date.setTime(start);
        float scaleDays = widthOf(start_date);

        /* a non-zero level continues with the code of the following periods */
        switch (period) {
        case 0:
            start_date.add(Calendar.DAY_OF_YEAR, -1 * (start_date.get(Calendar.DAY_OF_WEEK) - 1));
            start = start_date.getTime();

            start_date.setTime(end);
            start_date.set(Calendar.HOUR_OF_DAY, 23);
            start_date.set(Calendar.MINUTE, 59);
            start_date.set(Calendar.SECOND, 59);
            start_date.add(Calendar.DAY_OF_YEAR, 7 - start_date.get(Calendar.DAY_OF_WEEK));
            start_date.add(Calendar.YEAR, 1);
            end = start_date.getTime();
            if (level == 0)
                break;

        case 1:
        case 2:
            CalendarUtil.truncate(start_date, true);
            start = start_date.getTime();

            start_date.setTime(end);
            start_date.set(Calendar.MONTH, start_date
                    .get(Calendar.MONTH) + 1);
            CalendarUtil.truncate(start_date, true);
            start_date.add(Calendar.YEAR, 1);
            end = start_date.getTime();
            if (level == 0)
                break;

        case 3:
            startMonth = start_date
                    .get(Calendar.MONTH);
            startMonth = CalendarUtil.getQuarter(startMonth) * 3 - 3;
            start_date.set(Calendar.MONTH, startMonth);
            start_date.add(Calendar.MONTH, -3);
            CalendarUtil.truncate(start_date, true);
            start = start_date.getTime();

            start_date.setTime(end);
            endMonth = start_date.get(Calendar.MONTH);
            endMonth = CalendarUtil.getQuarter(endMonth) * 3;
            start_date.set(Calendar.MONTH, endMonth);
            CalendarUtil.truncate(start_date, true);
            start_date.add(Calendar.YEAR, 1);
            end = start_date.getTime();
            if (level == 0)
                break;

        case 4:
            start_date.set(Calendar.MONTH, 0);
            CalendarUtil.truncate(start_date, true);
            start = start_date.getTime();

            start_date.setTime(end);
            start_date.set(Calendar.MONTH, 11);
            start_date.set(Calendar.DAY_OF_MONTH, 31);
            CalendarUtil.truncate(start_date, false);
            start_date.add(Calendar.YEAR, 1);
            end = start_date.getTime();
            break;
        }

        if (scale == null) {
            scale = new DateScale(start, scaleDays);
            if (level != 0)
                scale.setOrigin(start, scaleDays);
        } else {
            scale.setOrigin(start, scaleDays);
        }

        String lang = AppContext.getLanguage();

        /*
         * the end date is extended by a number of units that depends on the
         * current language
         */
        if (lang.equals(Messages.localize(keys[2]))) {
            float endUnit = scale.toPixels(end) + 144;
            end = scale.toDate(endUnit);
            if (level == 0)
                return;
        }
        if (lang.equals(Messages.localize(keys[0]))) {
            float endUnit = scale.toPixels(end) + 72;
            end = scale.toDate(endUnit);
            if (level == 0)
                return;
        }
        if (lang.equals(Messages.localize(keys[1]))) {
            float endUnit = scale.toPixels(end) + 144;
            end = scale.toDate(endUnit);
        }
    }

    /** Return the current period. */
    public int getPeriod() {
        return period;
    }

    /** Change the current period. */
    public void setPeriod(int newPeriod) {
        period = newPeriod;
    }

    /**
     * If not already at the largest period (4), increase the period one
     * level (to zoom the Timeline window).
     */
    public void zoomIn() {
        if (period != 4) {
            period++;
        }
    }

    /**
     * If not already at the smallest period (0), reduce the period one level
     * (to zoom the Timeline window).
     */
    public void zoomOut() {
        if (period != 0) {
            period--;
        }
    }

    /** Return the date scale. */
    public DateScale getScale() {
        return scale;
    }

    /**
     * Return the end of the range.
     */
    public Date getEnd() {
        return end;
    }

    private static float widthFor(int period, GregorianCalendar cal) {
        switch (period) {
        case 1:
            return 13.333333F;
        case 2:
            return 5.714286F;
        case 3:
            return 40.0f / (cal.getActualMaximum(Calendar.DAY_OF_YEAR) / 12.0f);
        case 4:
            return 40.0f / (cal.getActualMaximum(Calendar.DAY_OF_YEAR) / 12.0f);
        default:
            return 40.0f;
        }
    }

    public float widthOf(GregorianCalendar when) {
        return widthFor(period, when);
    }

    /** Reverses the XOR encoding of the key strings. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 49;
                break;
            case 1:
                mask = 43;
                break;
            case 2:
                mask = 120;
                break;
            case 3:
                mask = 5;
                break;
            default:
                mask = 89;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private final static String[] keys = new String[] { decode(""),
            decode(""), decode("") };
}
