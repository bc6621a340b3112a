package com.brabeza.timeline;

import java.util.LinkedList;

import com.brabeza.Task;

/**
 * The summary tasks the user expanded or collapsed, latest last.
 */
class UndoManager {

    private static final UndoManager instance = new UndoManager();

    private final LinkedList<Task> toggled = new LinkedList<Task>();

    static UndoManager getInstance() {
        return instance;
    }

    void record(Task task) {
        toggled.add(task);
    }
}
