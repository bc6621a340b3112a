package com.brabeza.timeline;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.brabeza.Task;
import com.brabeza.Value;

/**
 * One progress report on a task, as the entry form takes it: work on a date (an
 * amount of work, or an end date), a start with the percent complete or a rate of
 * progress, or a start with a target finish or a rate of work; and an optional note.
 */
class TimelineEntry {

    private Task task;
    private String note = "";
    private Date date, endDate, startDate, targetDate;
    private Value duration, rate, completionRate;
    // the percent complete; -1 when none was given
    private int percentComplete = -1;

    void setTask(Task task) {
        this.task = task;
    }

    void setNote(String note) {
        this.note = note;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setDuration(Value duration) {
        this.duration = duration;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    void setRate(Value rate) {
        this.rate = rate;
    }

    void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    void setCompletionRate(Value completionRate) {
        this.completionRate = completionRate;
    }

    /**
     * The reasons the entry is refused for the task, in the user's language; empty when it
     * is taken. The task must be a task that is not complete (not a summary); the first date
     * must lie between the task's start day and its finish; an end or target date must not
     * be before the first date; an amount or rate must be more than 0, a percent 0 to 100.
     */
    ArrayList<String> validate(Task task) {
        ArrayList<String> errors = new ArrayList<String>();
        // Returns at once, since every other check reads the task's attributes.
        if (task == null) {
            errors.add(Messages.localize("entry.noTask"));
            return errors;
        }
        // A task with attribute 7 set is refused.
        if (Boolean.TRUE.equals(task.getAttribute(7))) {
            errors.add(Messages.localize("entry.summaryTask"));
        }
        Object complete = task.getAttribute(5);
        // Attribute 5 at 100 or more means complete. A value that is not a number is not checked.
        if (complete instanceof Number && ((Number) complete).doubleValue() >= 100) {
            errors.add(Messages.localize("entry.completeTask"));
        }
        // The first date is the work date, or the start date when no work date is given.
        Date first = date != null ? date : startDate;
        Date taskStart = (Date) task.getAttribute(2);
        Date taskFinish = (Date) task.getAttribute(3);
        // The start is compared with the start of its day, so an entry earlier that day is
        // accepted. The finish is compared exactly.
        if (first != null && taskStart != null && taskFinish != null
                && (first.before(startOfDay(taskStart)) || first.after(taskFinish))) {
            errors.add(MessageFormat.format(Messages.localize("entry.outsideTask"),
                    DateFormats.formatDefault(taskStart), DateFormats.formatDefault(taskFinish)));
        }
        // The last date is the end date, or the target date when no end date is given.
        Date last = endDate != null ? endDate : targetDate;
        if (first != null && last != null && last.before(first)) {
            errors.add(Messages.localize("entry.endBeforeStart"));
        }
        // Each amount that is given and not above 0 adds the same message, so it can appear more
        // than once.
        for (Value amount : new Value[] { duration, rate, completionRate }) {
            if (amount != null && amount.getValue() <= 0) {
                errors.add(Messages.localize("entry.notPositive"));
            }
        }
        // -1 means no percent was given; any other value outside 0 to 100 is refused.
        if (percentComplete != -1 && (percentComplete < 0 || percentComplete > 100)) {
            errors.add(Messages.localize("entry.percentRange"));
        }
        return errors;
    }

    /** A line that tells what the entry reports, with its note. */
    String describe() {
        String name = task == null ? "" : task.getName();
        String text;
        // The order of these checks decides which kind of report is described. The first two kinds
        // use the work date, the rest use the start date.
        if (duration != null) {
            text = MessageFormat.format(Messages.localize("entry.describeWork"), name, amount(duration),
                    DateFormats.formatDefault(date));
        } else if (endDate != null) {
            text = MessageFormat.format(Messages.localize("entry.describeWorkUntil"), name,
                    DateFormats.formatDefault(date), DateFormats.formatDefault(endDate));
        } else if (percentComplete != -1) {
            text = MessageFormat.format(Messages.localize("entry.describePercent"), name,
                    DateFormats.formatDefault(startDate), Integer.toString(percentComplete));
        } else if (rate != null) {
            text = MessageFormat.format(Messages.localize("entry.describeRate"), name,
                    DateFormats.formatDefault(startDate), NumberFormat.getNumberInstance().format(rate.getValue()),
                    Messages.localize("unit." + rate.getUnit().name()));
        } else if (targetDate != null) {
            text = MessageFormat.format(Messages.localize("entry.describeTarget"), name,
                    DateFormats.formatDefault(startDate), DateFormats.formatDefault(targetDate));
        } else {
            text = MessageFormat.format(Messages.localize("entry.describeWorkRate"), name,
                    DateFormats.formatDefault(startDate), amount(completionRate));
        }
        // The note is added only when it is not empty.
        if (note.length() > 0) {
            text = MessageFormat.format(Messages.localize("entry.describeNote"), text, note);
        }
        return text;
    }

    // the amount and its unit: "8 hrs"
    private static String amount(Value value) {
        return NumberFormat.getNumberInstance().format(value.getValue()) + " "
                + Messages.localize("unit." + value.getUnit().name());
    }

    /**
     * Midnight in the default time zone.
     */
    private static Date startOfDay(Date time) {
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }
}
