package com.brabeza.timeline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import com.brabeza.ColumnRegistry;
import com.brabeza.Task;

/**
 * The search results: the tasks found, one a row, a page of a Paginator. A click on a task
 * opens its details, and the details pane steps through the tasks found.
 */
class DetailView extends JTable implements TaskNavigator {

    // the columns shown: ID, Name, Start, Finish
    private static final int[] FIELDS = {0, 1, 2, 3};

    /**
     * The whole result list. Only the page in shown appears as rows.
     */
    private Vector<Integer> items;
    // the ids of the tasks shown, the page of items
    private final Vector<Integer> shown = new Vector<Integer>();
    /**
     * -1 means no row is current.
     */
    private int position = -1;

    DetailView(Paginator p) {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        update(p);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 below the last row, so clicks on empty space are dropped.
                if (row > -1 && SPVFrame.acceptMouseEvent(e)) {
                    SPVFrame.post(5, new LevelEntry(DetailView.this, row));
                }
            }
        });
    }

    // the search results view is on show, so a filter does not go to the task sheet's view
    static boolean isOpen() {
        return SPVFrame.viewManager != null && SPVFrame.viewManager.getCurrentView() instanceof DetailPanel;
    }

    // shows the page of tasks that the paginator holds
    void update(Paginator p) {
        items = p.getItems();
        // A negative last index means to the end of the list. Example: first 10, last 19, 15 items
        // gives subList(10, 15), which is 5 rows.
        int last = p.getLastIndex() < 0 ? items.size() : Math.min(p.getLastIndex() + 1, items.size());
        shown.clear();
        shown.addAll(items.subList(Math.max(p.getFirstIndex(), 0), last));
        Vector<String> names = new Vector<String>();
        for (int field : FIELDS) {
            names.add(ColumnRegistry.get(field).getName());
        }
        DefaultTableModel model = new DefaultTableModel(names, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (Integer id : shown) {
            Task task = SPVFrame.getModel().getTaskById(id);
            Vector<Object> row = new Vector<Object>();
            for (int field : FIELDS) {
                Object value = task.getAttribute(field);
                // Dates use the default format; other values are shown as they are.
                row.add(value instanceof Date ? DateFormats.formatDefault((Date) value) : value);
            }
            model.addRow(row);
        }
        setModel(model);
        getColumnModel().getColumn(0).setMaxWidth(60);
        // The rows were replaced, so any earlier position no longer applies.
        position = -1;
    }

    Vector<Integer> getItems() {
        return items;
    }

    public void setPosition(int row) {
        // Out-of-range rows are ignored, so stepping past either end keeps the current task.
        if (row > -1 && row < shown.size()) {
            position = row;
            setRowSelectionInterval(row, row);
        }
    }

    public int getPosition() {
        return position;
    }

    public Task getCurrentTask() {
        // Null when no row is current.
        return position > -1 ? SPVFrame.getModel().getTaskById(shown.get(position)) : null;
    }

    public void setCurrentTask(Object task) {
        if (task instanceof Task) {
            // indexOf gives -1 for a task not on this page, which leaves the position unchanged.
            setPosition(shown.indexOf(((Task) task).getId()));
        }
    }

    public Task previous() {
        setPosition(position - 1);
        return getCurrentTask();
    }

    public Task next() {
        setPosition(position + 1);
        return getCurrentTask();
    }

    public boolean isNavigable() {
        return true;
    }
}
