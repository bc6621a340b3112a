package com.brabeza;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import net.sf.mpxj.ProjectCalendar;

/**
 * A resource's working time, from its calendar in the project.
 */
public class RateSchedule {

    private final ProjectCalendar calendar;

    RateSchedule(ProjectCalendar calendar) {
        this.calendar = calendar;
    }

    /** The working minutes between two times given in milliseconds. */
    public double totalBetween(long start, long end) {
        if (end <= start) {
            return 0;
        }
        return calendar.getWork(toTime(start), toTime(end), net.sf.mpxj.TimeUnit.MINUTES).getDuration();
    }

    private static LocalDateTime toTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
