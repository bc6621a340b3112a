package com.brabeza.timeline;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Task;

/**
 * The resources assigned to the task that the details pane shows: ID, name and units,
 * with the resource's id after the columns.
 */
class EventTableModel extends AbstractTableModel {

    private final String[] columnNames;

    final Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

    EventTableModel(TaskDetailPanel owner) {
        this(owner, Messages.localize("details.resourceName"), Messages.localize("details.units"));
    }

    // the details pane's tables of tasks have these rows too, with other columns
    EventTableModel(TaskDetailPanel owner, String name, String value) {
        columnNames = new String[] {Messages.localize("details.id"), name, value};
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

    void clearRows() {
        rows.clear();
    }

    // lists the resources assigned to the task
    void loadEvents(Task task) {
        if (task != null) {
            for (Entry entry : task.getEntries()) {
                CellHandler resource = entry.getResource();
                Vector<Object> row = new Vector<Object>();
                row.add(resource.getId());
                row.add(resource.getName());
                row.add(entry.getUnits() == null ? "" : entry.getUnits().intValue() + "%");
                row.add(resource.getId());
                rows.add(row);
            }
        }
        fireTableDataChanged();
    }
}
