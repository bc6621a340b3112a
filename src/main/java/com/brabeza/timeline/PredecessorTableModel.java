package com.brabeza.timeline;

import java.util.Vector;

import com.brabeza.Edge;
import com.brabeza.EdgeList;
import com.brabeza.Task;

/**
 * The predecessors of the task that the details pane shows: ID, name and % complete,
 * with the task's id after the columns.
 */
class PredecessorTableModel extends EventTableModel {

    PredecessorTableModel(TaskDetailPanel owner) {
        super(owner, Messages.localize("details.taskName"), Messages.localize("details.complete"));
    }

    // lists the predecessors of the task that this table shows
    void setTask(Task task) {
        rows.clear();
        EdgeList links = task == null ? null : (EdgeList) task.getAttribute(9);
        if (links != null) {
            for (Edge edge : links.getEdges()) {
                Task predecessor = edge.getTask();
                if (shows(predecessor)) {
                    Vector<Object> row = new Vector<Object>();
                    row.add(predecessor.getAttribute(0));
                    row.add(predecessor.getAttribute(1));
                    row.add(predecessor.getAttribute(5) + "%");
                    row.add(predecessor.getId());
                    rows.add(row);
                }
            }
        }
        fireTableDataChanged();
    }

    boolean shows(Task predecessor) {
        return true;
    }
}
