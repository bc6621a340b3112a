package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * One filter criterion: a task field compared by an operator with one or two values.
 * A list of criteria holds when every one of them holds; the statics build the lists
 * that the filter toolbar offers.
 */
public class ListFactory {

    /**
     * Field numbers as Task.getAttribute takes them in Event.matches.
     */
    private static final int START = 2, FINISH = 3, PERCENT_COMPLETE = 5, RESOURCE_NAMES = 6,
        COST = 34, COST_VARIANCE = 147, OVERALLOCATED = 207;

    final int field;
    final Operator operator;
    final Object value1;
    final Object value2;
    final boolean enabled;

    public ListFactory(int field, Operator operator, Object value1, Object value2, boolean enabled) {
        this.field = field;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.enabled = enabled;
    }

    private static LinkedList<ListFactory> list(ListFactory... criteria) {
        LinkedList<ListFactory> list = new LinkedList<ListFactory>();
        for (ListFactory criterion : criteria) {
            list.add(criterion);
        }
        return list;
    }

    private static ListFactory criterion(int field, Operator operator, Object value) {
        return new ListFactory(field, operator, value, null, true);
    }

    /** The tasks whose flag field is set. */
    public static LinkedList<ListFactory> create(int field) {
        return list(criterion(field, Operator.EQUALS, Boolean.TRUE));
    }

    public static LinkedList<ListFactory> createMatching(int field, int value) {
        // The value is boxed as an Integer; compare treats it as a number.
        return list(criterion(field, Operator.EQUALS, value));
    }

    /** Cost greater than the amount. */
    public static LinkedList<ListFactory> costGreaterThan(double amount) {
        return list(criterion(COST, Operator.IS_GREATER_THAN, amount));
    }

    /** Over budget. */
    public static LinkedList<ListFactory> overBudget() {
        return list(criterion(COST_VARIANCE, Operator.IS_GREATER_THAN, 0.0));
    }

    /** Completed. */
    public static LinkedList<ListFactory> completed() {
        // Percent values compare as doubles, so 100 and 100.0 match.
        return list(criterion(PERCENT_COMPLETE, Operator.EQUALS, 100.0));
    }

    /** In progress. */
    public static LinkedList<ListFactory> inProgress() {
        // Both must hold, so 0 and 100 themselves are left out.
        return list(criterion(PERCENT_COMPLETE, Operator.IS_GREATER_THAN, 0.0),
            criterion(PERCENT_COMPLETE, Operator.IS_LESS_THAN, 100.0));
    }

    /** Not started. */
    public static LinkedList<ListFactory> notStarted() {
        return list(criterion(PERCENT_COMPLETE, Operator.EQUALS, 0.0));
    }

    /** Late: due before now and not complete. */
    public static LinkedList<ListFactory> late() {
        // "Now" is fixed when the list is built, not when a task is tested.
        return list(criterion(FINISH, Operator.IS_LESS_THAN, new Date()),
            criterion(PERCENT_COMPLETE, Operator.IS_LESS_THAN, 100.0));
    }

    /** Overallocated. */
    public static LinkedList<ListFactory> overallocated() {
        return list(criterion(OVERALLOCATED, Operator.EQUALS, Boolean.TRUE));
    }

    /** The tasks whose date field (2 start, 3 finish) falls in the period. */
    public static LinkedList<ListFactory> forDates(int field, Date from, Date to) {
        return list(new ListFactory(field, Operator.IS_WITHIN, from, to, true));
    }

    public static LinkedList<ListFactory> forDateTimes(Date from, Date to, boolean byStart) {
        return forDates(byStart ? START : FINISH, from, to);
    }

    /** The tasks under way at some time of the period. */
    public static LinkedList<ListFactory> forDateSpan(Date from, Date to) {
        // This is an overlap test: the task starts no later than the period's end and finishes no
        // earlier than its start.
        return list(criterion(START, Operator.IS_LESS_THAN_OR_EQUAL_TO, to),
            criterion(FINISH, Operator.IS_GREATER_THAN_OR_EQUAL_TO, from));
    }

    public static LinkedList<ListFactory> forDateTimeSpan(Date from, Date to) {
        return forDateSpan(from, to);
    }

    /** The tasks under way between the two days, both included; all when a day is missing. */
    public static LinkedList<ListFactory> forCustomRange(Date start, Date end) {
        if (start == null || end == null) {
            // Null stands for no filter.
            return null;
        }
        // Pushed to 23:59:59, so tasks on the last day count.
        return forDateSpan(start, endOfDay(end));
    }

    public static LinkedList<ListFactory> forCustomDays(Date start, Date end) {
        return forCustomRange(start, end);
    }

    public static LinkedList<ListFactory> forDate(Date date) {
        return forCustomRange(date, date);
    }

    public static LinkedList<ListFactory> yesterday() {
        return lastPeriod(Calendar.DAY_OF_YEAR, 1);
    }

    public static LinkedList<ListFactory> lastWeek() {
        return lastPeriod(Calendar.WEEK_OF_YEAR, 1);
    }

    public static LinkedList<ListFactory> lastMonth() {
        return lastPeriod(Calendar.MONTH, 1);
    }

    public static LinkedList<ListFactory> lastQuarter() {
        return lastPeriod(Calendar.MONTH, 3);
    }

    public static LinkedList<ListFactory> lastYear() {
        return lastPeriod(Calendar.YEAR, 1);
    }

    public static LinkedList<ListFactory> relativeDate() {
        return null;
    }

    // the tasks that start in the period of the given length before the current one
    private static LinkedList<ListFactory> lastPeriod(int unit, int amount) {
        GregorianCalendar start = new GregorianCalendar();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (unit == Calendar.WEEK_OF_YEAR) {
            // The week starts on the default locale's first day.
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        } else if (unit == Calendar.MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            // For a quarter, the start goes back to its first month. In May (month 4), 4 % 3 = 1
            // gives April. With amount 1 it stays put.
            start.add(Calendar.MONTH, -(start.get(Calendar.MONTH) % amount));
        } else if (unit == Calendar.YEAR) {
            start.set(Calendar.DAY_OF_YEAR, 1);
        }
        // The period ends one millisecond before the current one begins.
        Date end = new Date(start.getTimeInMillis() - 1);
        // Moved back after end is taken; from April 1 by 3 months, the period is January 1 to
        // March 31 23:59:59.999.
        start.add(unit, -amount);
        // Only the start date is tested.
        return forDates(START, start.getTime(), end);
    }

    private static Date endOfDay(Date day) {
        GregorianCalendar end = new GregorianCalendar();
        end.setTime(day);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return end.getTime();
    }

    /**
     * The tasks of a resource, or with {@code group} of any resource in the named group.
     */
    public static LinkedList<ListFactory> parse(String name, boolean group, Event project) {
        if (name == null) {
            // A null name stands for no filter.
            return null;
        }
        // For a group, the members' comma-joined names; CONTAINS then matches a task with any of
        // them.
        String names = group ? project.getGroupMembers(name) : name;
        return list(criterion(RESOURCE_NAMES, Operator.CONTAINS, names));
    }
}
