package com.brabeza;

/**
 * A link from a task to the task it depends on.
 */
public class Edge {

    private final Task task;

    Edge(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
