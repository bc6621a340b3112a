package com.brabeza;

/**
 * A resource assignment: a resource working on a task.
 */
public class Entry {

    private final Task task;
    private final CellHandler resource;

    Entry(Task task, CellHandler resource) {
        this.task = task;
        this.resource = resource;
    }

    public Task getTask() {
        return task;
    }

    public CellHandler getResource() {
        return resource;
    }
}
