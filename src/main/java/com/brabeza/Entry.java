package com.brabeza;

import java.util.Date;

import net.sf.mpxj.ResourceAssignment;

/**
 * A resource assignment: a resource working on a task.
 */
public class Entry {

    private final Task task;
    private final CellHandler resource;
    private final ResourceAssignment assignment;
    private final Event project;

    Entry(Task task, CellHandler resource, ResourceAssignment assignment, Event project) {
        this.task = task;
        this.resource = resource;
        this.assignment = assignment;
        this.project = project;
    }

    public Task getTask() {
        return task;
    }

    public CellHandler getResource() {
        return resource;
    }

    // the share of the resource's time given to the task, in percent
    public Number getUnits() {
        return assignment.getUnits();
    }

    public Date getStart() {
        return Event.toDate(assignment.getStart());
    }

    public Date getEnd() {
        return Event.toDate(assignment.getFinish());
    }

    // the work of the assignment; where the file gives none, the working time
    // between its start and finish at its units
    public Value getDuration() {
        net.sf.mpxj.Duration work = assignment.getWork();
        if (work == null) {
            // The fallback takes the working minutes of the effective calendar and scales them by
            // the units. For example, 480 minutes at 50 units gives 240 minutes.
            double minutes = assignment.getEffectiveCalendar().getWork(assignment.getStart(), assignment.getFinish(),
                net.sf.mpxj.TimeUnit.MINUTES).getDuration();
            return new Value(minutes * getUnits().doubleValue() / 100, TimeUnit.MINUTES, project);
        }
        return new Value(work.getDuration(), Event.fromMpxj(work.getUnits()), project);
    }

    // the share of the assignment's work done, in percent
    public Number getProgress() {
        return assignment.getPercentageWorkComplete();
    }

    // the work in hours, as the usage views list it
    public Double getWorkHours() {
        // Every unit is converted, so a flat or elapsed unit from the file still adds up in hours.
        return getDuration().convertTo(TimeUnit.HOURS).getValue();
    }

    // the work contour, in Microsoft Project's order: 0 flat, 1 back loaded, 2 front
    // loaded, 3 double peak, 4 early peak, 5 late peak, 6 bell, 7 turtle
    public int getCurve() {
        net.sf.mpxj.WorkContour contour = assignment.getWorkContour();
        // A missing contour counts as flat.
        return contour == null ? 0 : contour.getUniqueID();
    }
}
