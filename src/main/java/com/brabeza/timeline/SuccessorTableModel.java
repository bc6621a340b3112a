/*
 * Table model listing the tasks linked to one task, one row per linked id that the frame's model
 * resolves, under two localized headings. setTask rebuilds the rows and notifies listeners,
 * including the detail panel passed to the constructor.
 */
package com.brabeza.timeline;

import com.brabeza.Task;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SuccessorTableModel extends AbstractTableModel {
    /**
     * Headings come from labels, which the static block fills during class initialization, so both
     * entries are set before any instance runs this initializer.
     */
    private String[] columnNames = {
            SuccessorTableModel.labels[0],
            SuccessorTableModel.labels[1]
    };

    private Vector<Vector> rows = null;
    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        decoded[0] = Messages.localize("details.id");
        decoded[1] = Messages.localize("details.taskName");
        labels = decoded;
    }

    // XOR-decodes an encoded label with a five-value rotating key
    private static String decode(String encoded) {
        // Position i uses key i % 5, so characters 0 and 5 share a key; intern makes equal results
        // share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SuccessorTableModel(TaskDetailPanel taskDetailPanel) {
        this.addTableModelListener(taskDetailPanel);

        rows = new Vector<Vector>();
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
        return (rows.elementAt(row)).elementAt(column);
    }

    @Override
    public Class getColumnClass(int col) {
        // Takes the class of the value in row 0, so it needs at least one row to answer.
        return getValueAt(0, col).getClass();
    }

    public void setTask(Task t) {
        // The flag is copied once, so every check in the loop sees this value; when it is non-zero
        // and linked ids exist, the first pass returns after the rows were cleared but before
        // listeners are told.
        int state = TaskDetailPanel.stateFlag;
        clearRows();

        if (null != t) {
            LinkedList<Integer> linkedIds = t.getLinkedIds();
            if (linkedIds != null) {

                for (Integer id : linkedIds) {
                    Task linkedTask = SPVFrame.getModel().getTaskById(id);
                    if (state != 0) {
                        return;
                    }

                    if (linkedTask != null) {
                        // Each row holds three entries, but getColumnCount reports two, so the id
                        // added last is kept without being shown as a column.
                        Vector row = new Vector();
                        row.add(linkedTask.getAttribute(0));
                        row.add(linkedTask.getAttribute(1));
                        row.add(id);

                        rows.add(row);
                    }

                    if (state != 0) {
                        break;
                    }
                }
            }
        }

        fireTableDataChanged();
    }

    void clearRows() {
        rows.clear();
    }
}
