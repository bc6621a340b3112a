package com.brabeza.timeline;

import java.text.DateFormat;
import java.text.ParseException;
import java.time.ZoneId;
import java.util.Date;
import java.util.Vector;

import com.brabeza.Event;
import com.brabeza.Task;

/**
 * The toolbar's search over the tasks of a project: the tasks whose chosen field holds the text.
 */
class SearchEngine {

    /**
     * The ids of the tasks, in outline order, whose field (a task sheet column number) holds the
     * text, case ignored. A date field holds a text that the format reads as its day, or that is
     * part of the date as the format writes it.
     */
    Vector<Integer> search(String text, int field, DateFormat format, Event project) {
        Vector<Integer> ids = new Vector<Integer>();
        Date day = null;
        try {
            day = format.parse(text);
        } catch (ParseException e) {
            // not a date: the text is looked for in the dates as written
        }
        String lower = text.toLowerCase();
        for (Task task : project.getTasks()) {
            Object value = task.getAttribute(field);
            boolean found;
            if (value instanceof Date) {
                found = day != null ? dayOf((Date) value).equals(dayOf(day))
                        : format.format((Date) value).toLowerCase().contains(lower);
            } else {
                found = value != null && String.valueOf(value).toLowerCase().contains(lower);
            }
            if (found && text.length() > 0) {
                ids.add(task.getId());
            }
        }
        return ids;
    }

    private static Object dayOf(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
