package com.brabeza.timeline;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Edge;
import com.brabeza.EdgeList;
import com.brabeza.Task;

/**
 * The predecessors of the task that the details pane shows: ID, name and % complete,
 * with the task's id after the columns.
 */
class PredecessorTableModel extends AbstractTableModel {

    private final String[] columnNames = {Messages.localize("details.id"), Messages.localize("details.taskName"),
        Messages.localize("details.complete")};

    private final Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

    PredecessorTableModel(TaskDetailPanel owner) {
        addTableModelListener(owner);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.elementAt(row).elementAt(column);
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
