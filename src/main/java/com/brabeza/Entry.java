package com.brabeza;

/**
 * A resource assignment: a resource working on a task.
 */
public class Entry {

    private final Task task;
    private final CellHandler resource;
    private final Number units;

    Entry(Task task, CellHandler resource, Number units) {
        this.task = task;
        this.resource = resource;
        this.units = units;
    }

    public Task getTask() {
        return task;
    }

    public CellHandler getResource() {
        return resource;
    }

    // the share of the resource's time given to the task, in percent
    public Number getUnits() {
        return units;
    }
}
