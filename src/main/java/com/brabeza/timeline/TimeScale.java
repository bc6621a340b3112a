/*
 * Single-constant enum holding the visible date range and pixel scale for a timeline at zoom
 * levels 0 to 4. setRange snaps the given dates to whole days and widens them by the current
 * level's padding. It then creates or re-origins a DateScale at the range start, using the level's
 * pixel width, and extends the end by 72 or 144 pixels depending on the UI language. DAY is the
 * only constant, so its range, scale and zoom level act as global state. startOfDay and endOfDay
 * also share one static calendar.
 */
package com.brabeza.timeline;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public enum TimeScale {
    DAY(0);


    public float pixelWidth = 16.0f;

    private Date rangeStart = null;
    private Date rangeEnd   = null;

    DateScale scale = null;
    int zoomLevel;

    private static final String[] texts = { decode(""), decode(""), decode("") };

    // XOR-decodes an embedded string.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    TimeScale(int initZoomLevel) {
        zoomLevel = initZoomLevel; }

    /**
     * startOfDay and endOfDay both overwrite this one calendar's time on every call and return a
     * new Date taken from it.
     */
    private static GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();

    /**
     * Truncates to 00:00:00.000 in the calendar's default time zone.
     */
    public static Date startOfDay(Date date) {
        calendar.setTime(date);
        calendar.set(java.util.Calendar.HOUR_OF_DAY,   0);
        calendar.set(java.util.Calendar.MINUTE,       0);
        calendar.set(java.util.Calendar.SECOND,       0);
        calendar.set(java.util.Calendar.MILLISECOND,  0);
        return calendar.getTime();
    }

    /**
     * Moves to 23:59:59.999 on the same calendar day.
     */
    public static Date endOfDay(Date date) {
        calendar.setTime(date);
        calendar.set(java.util.Calendar.HOUR_OF_DAY,   23);
        calendar.set(java.util.Calendar.MINUTE,       59);
        calendar.set(java.util.Calendar.SECOND,       59);
        calendar.set(java.util.Calendar.MILLISECOND,  999);
        return calendar.getTime();
    }

    public void setRange(Date from, Date to) {
        int pv = Config.flag;
        // A null bound leaves the range and scale unchanged.
        if (null == from || null == to) {
            return; }

        rangeStart = startOfDay(from);
        rangeEnd   = endOfDay(to);
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(rangeStart);

        // The pixel width comes from the day-snapped start, before any padding, and is later
        // handed to the DateScale.
        float initPixelWidth = pixelsPerUnit(cal);

        // With Config.flag zero only the matching case runs; otherwise each case falls into the
        // following ones, and each overwrites the range again.
        switch (zoomLevel) {
            case 0: {
                // Steps back to that week's Sunday (DAY_OF_WEEK 1), then one more week; a
                // Wednesday (4) moves back 3 days, then 7.
                cal.add(cal.DAY_OF_YEAR, -1 * (cal.get(Calendar.DAY_OF_WEEK) - 1));
                cal.add(cal.DAY_OF_MONTH, -7);
                rangeStart = cal.getTime();
                cal.setTime(rangeEnd);
                cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
                cal.set(java.util.Calendar.MINUTE, 59);
                cal.set(java.util.Calendar.SECOND, 59);
                // Moves the end to the Saturday of the following week: from a Wednesday that is 7
                // - 4 + 7 = 10 days.
                cal.add(cal.DAY_OF_YEAR, 7 - cal.get(Calendar.DAY_OF_WEEK) + 7);
                rangeEnd = cal.getTime();
                if (pv == 0) {
                    break;} }
            case 1: {}
            case 2: {
                // Levels 1 and 2 pad by whole months around CalendarUtil.truncate's result, and
                // the end is pulled back one minute so it stops just before a boundary.
                CalendarUtil.truncate(cal, true);

                cal.add(Calendar.MONTH, -1);
                rangeStart = cal.getTime();

                cal.setTime(rangeEnd);

                cal.set(Calendar.MONTH, cal.get(cal.MONTH) + 1);

                CalendarUtil.truncate(cal, true);
                cal.add(Calendar.MONTH, 1);

                cal.add(Calendar.MINUTE, -1);

                rangeEnd = cal.getTime();
                if (pv == 0) {
                    break;}}
            case 3: {
                int quarter = CalendarUtil.getQuarter(cal.get(cal.MONTH));

                // For a quarter value q the month index is 3q - 6, e.g. q = 3 gives 3 (April); a
                // lenient GregorianCalendar rolls negative indices into the prior year.
                cal.set(Calendar.MONTH, (quarter * 3) - 3 - 3);

                CalendarUtil.truncate(cal, true);

                rangeStart = cal.getTime();

                cal.setTime(rangeEnd);

                quarter = CalendarUtil.getQuarter(cal.get(cal.MONTH));

                // The end month index is 3q + 3, e.g. q = 3 gives 12, which a lenient calendar
                // reads as January of the next year.
                cal.set(Calendar.MONTH, (quarter * 3) + 3);

                CalendarUtil.truncate(cal, true);

                // Step back one minute to end just before that boundary
                cal.add(Calendar.MINUTE, -1);

                rangeEnd = cal.getTime();
                if (pv == 0) {
                    break;} }
            case 4: {

                // The start becomes January of the previous year before truncation.
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.add(Calendar.YEAR, -1);
                CalendarUtil.truncate(cal, true);
                rangeStart = cal.getTime();

                cal.setTime(rangeEnd);
                // The end becomes December 31 of the following year before truncation.
                cal.set(cal.MONTH, cal.DECEMBER);
                cal.set(cal.DAY_OF_MONTH, 31);
                cal.add(cal.YEAR, 1);
                CalendarUtil.truncate(cal, false);
                rangeEnd = cal.getTime(); } }

        // The first call creates the DateScale; later calls move its origin to the new start and
        // width rather than replacing it.
        if (scale == null) {
            this.scale = new DateScale(rangeStart, initPixelWidth);

            if (pv != 0) {
                scale.setOrigin(rangeStart, initPixelWidth);
            }
        } else {
            scale.setOrigin(rangeStart, initPixelWidth);}

        // The end is stretched by a language-dependent margin: 144 pixels for the languages in
        // texts[2] and texts[1], 72 for texts[0]. With Config.flag zero the first match returns.
        String language = AppContext.getLanguage();

        if(language.equals( Messages.localize( texts[2] ) ) ) {
            float offset = scale.toPixels(rangeEnd);
            float adjustment = 72 + 72;
            offset += adjustment;
            this.rangeEnd = scale.toDate(offset);

            if(pv == 0) { return; }}

        if(language.equals( Messages.localize( texts[0] )) ) {
            float offset = scale.toPixels(rangeEnd);
            float adjustment = 72;
            offset += adjustment;
            this.rangeEnd = scale.toDate(offset);

            if(pv == 0) { return; }}

        if(language.equals( Messages.localize( texts[1] )) ) {
            float offset = scale.toPixels(rangeEnd);
            float adjustment = 72 + 72;
            offset += adjustment;
            this.rangeEnd = scale.toDate(offset);}
    }

    public int getZoomLevel() {
        return zoomLevel; }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;}

    public void zoomIn() {

        // zoomIn and zoomOut keep the level within 0–4, while setZoomLevel stores any value as
        // given.
        if (zoomLevel != 4) {
            ++zoomLevel; } }

    public void zoomOut() {

        if (zoomLevel != 0) {
            --zoomLevel; } }

    public DateScale getScale() {
        return scale; }

    public Date getRangeEnd() {
        return rangeEnd; }

    /**
     * Pixel width per level: 16 at level 0 or any unlisted level, 16/3 ≈ 5.33 at level 1, and
     * 32/14 ≈ 2.29 at level 2. Levels 3 and 4 divide by the year's days over 12: with 365 days
     * that is about 30.42, giving ≈ 1.05 and ≈ 0.53.
     */
    private static float unitPixels(int zoomLevel, GregorianCalendar cal) {
        switch (zoomLevel) {
            case 1:
                return 16.0f / 3;
            case 2:
                return 32.0f / 14;
            case 3:
                return 32.0f / (cal.getActualMaximum(cal.DAY_OF_YEAR) /
                        12.0f);
            case 4:
                return 16.0f / (cal.getActualMaximum(cal.DAY_OF_YEAR) /
                        12.0f);
            default:
                return 16.0f; } }

    public float pixelsPerUnit(GregorianCalendar cal) {

        return unitPixels(zoomLevel, cal); }
}
