package com.brabeza.timeline;

import java.util.Vector;

import com.brabeza.Task;

public interface ResultsConsumer {

    /**
     * Consume results
     *
     * @param list - Vector of tasks
     */
    void accept(Vector<Task> list);
}
