package com.brabeza.timeline;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Task;

/**
 * A task's place in the network diagram: its column (depth, the longest path from a
 * root) and row (level), the tasks linked to it, and whether its box shows.
 */
class Placement {

    final GraphPanel owner;
    final Task task;
    final Integer id;
    final List<Placement> predecessors = new ArrayList<Placement>();
    final List<Placement> successors = new ArrayList<Placement>();

    // -1 until the layout places it
    int depth = -1;
    int level = -1;

    boolean visible;

    Placement(GraphPanel owner, Task task) {
        this.owner = owner;
        this.task = task;
        this.id = task.getId();
        reset();
    }

    // not placed again; it shows unless it is the project's own summary task (id 0, which
    // the task sheet leaves out too) or a summary above it is collapsed
    void reset() {
        depth = -1;
        level = -1;
        visible = task.getId() != 0 && !GraphPanel.isNodeVisible(owner, task.getParent());
    }
}
