package com.brabeza.timeline;

import com.brabeza.Task;

/**
 * The predecessors of the task that lie on the critical path.
 */
class CriticalTableModel extends PredecessorTableModel {

    CriticalTableModel(TaskDetailPanel owner) {
        super(owner);
    }

    @Override
    boolean shows(Task predecessor) {
        return Boolean.TRUE.equals(predecessor.getAttribute(189));
    }
}
