/*
 * Presents the tasks of the application model, each followed by its entries, as rows of a Swing
 * table whose visible rows follow the expansion state of an OutlineTree. reload, reached through
 * onModelChanged, rebuilds the tree and the flat items list and marks the row map stale.
 * getRowCount and getValueAt then lazily rebuild visibleRows, which maps table rows to item
 * indices, from the tree's visibility flags. selectItem toggles expansion and resets the
 * RecordTable. All state is static and shared by every instance, and selection and next/previous
 * navigation work on item indices rather than table rows.
 */
package com.brabeza.timeline;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.Task;

/**
 * Table model over the task tree: tasks and, below each task that is not
 * completed, its entries.
 * ItemTableModel is listener to the model's change events - see onModelChanged method.
 */
public class ItemTableModel extends AbstractTableModel {
    /**
     * Replaced on every reload; its visibility array is read index for index against items.
     */
    private static OutlineTree dataSource= null;
    /**
     * True when visibleRows is stale; getRowCount and getValueAt rebuild it before answering.
     */
    private static boolean needsRefresh = false;
    /**
     * One visibility flag per item index, copied from the tree.
     */
    private static boolean[] checked = null;
    /**
     * Flat list: a task, then its non-null entries, then the next task.
     */
    private static Vector items = new Vector();
    private static Vector<TaskUsageColumn> columns = new Vector();
    /**
     * Overwritten by each constructor call, so selectItem resets the table given to the most
     * recently built model.
     */
    private static RecordTable listener = null;
    /**
     * An index into items, not a table row; -1 means nothing is selected.
     */
    private static int selectedRow = -1;
    /**
     * Maps each table row to an item index; null until the first reload.
     */
    private static int[] visibleRows;
    public static int guard = 0;
    private static final String[] messages;

    static {
        messages = new String[]{decodeString(""), decodeString("")};
    }

    public ItemTableModel(RecordTable listener) {
        this.listener = listener;
        buildColumns();
    }

    public void onModelChanged(Event event, Vector objects) {
        reload();
    }

    private void buildColumns() {
        boolean b = guard != 0;
        columns = new Vector<TaskUsageColumn>(9);
        int i = 0;
        // Nine columns named from TaskUsageColumn.columnNames: column 0 is 25 wide and right
        // aligned, column 1 is 180 wide and left aligned, the rest are 60 wide and right aligned.
        while (i < 9) {
            int width = 60;
            int align = JLabel.RIGHT;
            switch (i) {
                case 0:
                    width = 25;
                    if (b) {
                     width = 180;
                     align = JLabel.LEFT;
                    }
                    break;
                case 1:
                    width = 180;
                    align = JLabel.LEFT;
                    break;
            }
            // In startup mode 1 each width goes through the font scale, so a factor of 1.5 turns
            // 60 into 90.
            if (DesktopUtils.getStartupMode() == 1) {
                width = (int) DesktopUtils.scaleByFontScale(width);
            }
            columns.add(new TaskUsageColumn(TaskUsageColumn.columnNames[i],
                    width,
                    align,
                    i));
            i++;
            if (b) break;
        }
    }

    private void reload() {
        boolean b = guard != 0;
        dataSource = new OutlineTree(true);
        items.removeAllElements();
        LinkedList list = SPVFrame.getModel().getTasks();
        // With no tasks both arrays become empty and needsRefresh is cleared, so getRowCount
        // reports 0 without a rebuild.
        if (list.size() < 1) {
            checked = new boolean[0];
            visibleRows = new int[0];
            needsRefresh = false;
            return;
        }
        Task task;
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            task = (Task)i.next();
            dataSource.addTask(task);
            // valueAt and rebuildVisibleRows read items at index i together with checked[i], so
            // the order of additions here has to match the tree's rows.
            items.add(task);
            // attribute 7: completed
            boolean completed = (Boolean)task.getAttribute(7);
            if (b) {
                needsRefresh = completed;
                return;
            }
            {  // the entries of every task, as the outline tree counts them
                LinkedList entries = task.getEntries();
                for (Iterator iEntries = entries.iterator(); iEntries.hasNext(); ) {
                    Entry entry = (Entry)iEntries.next();
                    if (entry != null) items.add(entry);
                }
            }
        }
        // Every node starts expanded, and setting needsRefresh makes the next row query build
        // visibleRows from this visibility.
        dataSource.expandAll();
        checked = dataSource.getVisibility();
        needsRefresh = true;
    }

    public void rebuildVisibleRows() {
        boolean b = guard != 0;
        // Collects the indices of true flags in order: checked {true, false, true, true} gives
        // visibleRows {0, 2, 3}.
        checked = dataSource.getVisibility();
        int[] rows = new int[checked.length];
        int cnt = 0;
        for (int i = 0; i < checked.length; i++) {
            boolean visible = checked[i];
            if (b) {
                needsRefresh = visible;
                return;
            }
            if (visible) rows[cnt++] = i;
        }
        visibleRows = new int[cnt];
        // Copies only the filled prefix, so the length equals the number of visible rows.
        System.arraycopy(rows, 0, visibleRows, 0, visibleRows.length);
        needsRefresh = false;
    }

    public int getRowCount() {
        if (needsRefresh) rebuildVisibleRows();
        if (null == visibleRows) return 0;
        return visibleRows.length;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public Column getColumn(int i) {
        return columns.elementAt(i);
    }

    public Object getValueAt(int row, int col) {
        if (needsRefresh) rebuildVisibleRows();
        // Rows outside the visible range read as an empty string instead of failing.
        if (row < 0 || row >= visibleRows.length) return "";
        return valueAt(visibleRows[row], col);
    }

    private Object valueAt(int row, int col) {
        // Takes an item index that has already been translated from a table row.
        if (row < 0 || row >= checked.length) return "";
        Object obj = items.elementAt(row);
        // Columns 0 to 8 map to task attributes 0, 1, 183, 4, 2, 3, 10, 8 and 7; attribute 8 is
        // the outline level that getRowLevel also uses.
        if (obj instanceof Task) {
            Task task = (Task)obj;
            switch (col)  {
                case 0:
                    return task.getAttribute(0);
                case 1:
                    return task.getAttribute(1);
                case 2:
                    return task.getAttribute(183);
                case 3:
                    return task.getAttribute(4);
                case 4:
                    return task.getAttribute(2);
                case 5:
                    return task.getAttribute(3);
                case 6:
                    return task.getAttribute(10);
                case 7:
                    return task.getAttribute(8);
                case 8:
                    return task.getAttribute(7);
            }
        } else if (obj instanceof Entry) {
            // Entry rows fill only columns 1, 2, 4, 5, 7 and 8: column 7 is one level below the
            // parent task, column 8 is false, and other columns are empty strings.
            Entry entry = (Entry)obj;
            switch (col)  {
                case 1:
                    return entry.getResource().getName();
                case 2:
                    return entry.getProgress();
                case 4:
                    return entry.getStart();
                case 5:
                    return entry.getEnd();
                case 7:
                    return ((Integer) entry.getTask().getAttribute(8)) + 1;
                case 8:
                    return false;
            }
        }
        return "";
    }

    public void selectItem(Integer id) {
        if (null != id) {
            // Rebuilding at once, rather than waiting for the lazy rebuild, keeps visibleRows
            // current before the RecordTable is reset.
            dataSource.toggleExpanded(id);
            needsRefresh = true;
            rebuildVisibleRows();
            listener.reset();
        }
    }

    // 0 or 1: task with entries (by its expansion state), 3: task without entries, 2: entry
    public int getRowStatus(int row) {
        Object obj = items.elementAt(visibleRows[row]);
        if (obj instanceof Task) {
            Task task = (Task)obj;
            LinkedList entries = task.getEntries();
            // A completed task counts as expandable even without entries; unboxing throws if
            // attribute 7 is null.
            boolean completed = (Boolean)task.getAttribute(7);
            if (completed || (null != entries && entries.size() > 0))
              return (dataSource.isExpanded(task.getId()))? 1 : 0;
            else
              return 3;
        } else
           return 2;
    }

    public Object getRow(int row) {
        // Translates a table row to its item; a row outside visibleRows throws from the array
        // access.
        return items.elementAt(visibleRows[row]);
    }


    public int indexOfRow(int itemIndex) {
        boolean b = guard != 0;
        // Reverse lookup by linear scan: with visibleRows {0, 2, 5}, item 5 gives table row 2 and
        // a hidden item 3 gives -1.
        for (int i = 0; i < visibleRows.length; i++) {
            int val = visibleRows[i];
            if (b) return val;
            if (val == itemIndex) return i;
        }
        return -1;
    }

    public boolean isRowChecked(int rowIndex) {
        // Takes an item index; anything outside checked counts as unchecked.
        return rowIndex >= 0 && rowIndex < checked.length && checked[rowIndex];
    }

    public int getRowLevel(int row) {
        Object item = items.elementAt(visibleRows[row]);
        if (item instanceof Task) {
            // Tasks report attribute 8, entries sit one level below their task, and any other item
            // gets 0.
            return (Integer) ((Task)item).getAttribute(8);
        } else {
            if (item instanceof Entry)
             return ((Integer) ((Entry)item).getTask().getAttribute(8)) + 1;
        }
        return 0;
    }

    public static Vector getItems() {
        // Returns the static collection itself, so changes a caller makes show up in the model.
        return items;
    }

    public static int[] getVisibleRows() {
        return visibleRows;
    }

    public void setSelectedItem(Object object) {
        if (object instanceof Task) {
            Task task = (Task)object;
            // Selection is by item index; a non-task is ignored, and a task not in items is logged
            // with the selection left unchanged.
            int index = items.indexOf(task);
            if (index > -1) {
                selectedRow = index;
                if (guard == 0) return;
            }
            Logger.log(messages[0]);
        }
    }

    public void setSelectedRow(int row) {
         // Out-of-range indices are ignored and keep the previous selection.
         if (row > -1 && row < items.size())
             selectedRow = row;
    }

    public int getSelectedRow() {
         return selectedRow;
    }

    public Task getSelectedItem() {
        if (selectedRow > -1) {
            Object obj = items.elementAt(selectedRow);
            if (obj instanceof Task)
             return (Task)obj;
            // An entry at the selected index is logged and yields null.
            Logger.log(messages[1]);
        }
        return null;
    }

    // moves the selection to the next checked task
    public Task selectNext() {
        // Walks forward past entries and unchecked tasks to the first checked task: with items
        // {task, entry, task} and selection 0 it moves to 2. With nothing selected the walk starts
        // at 0, and if nothing qualifies the selection stays.
        if (selectedRow < items.size() - 1) {
            int row = selectedRow;
            while (row < items.size() - 1) {
                Object obj = items.elementAt(++row);
                if (!(obj instanceof Task) && row < items.size()) continue;
                if (!isRowChecked(row)) continue;
                if (obj instanceof Task) {
                    selectedRow = row;
                    setSelectedRow(selectedRow);
                }
                break;
            }
        }
        return getSelectedItem();
    }

    // moves the selection to the previous checked task
    public Task selectPrevious() {
        // Mirrors selectNext backwards and does nothing when the selection is 0 or -1; at index 0
        // a non-task ends the walk without a change, though reload always places a task first.
        if (selectedRow > 0) {
            int row = selectedRow;
            while (row > 0) {
                Object obj = items.elementAt(--row);
                if (!(obj instanceof Task) && row > 0) continue;
                if (!isRowChecked(row)) continue;
                if (obj instanceof Task) {
                    selectedRow = row;
                    setSelectedRow(selectedRow);
                }
                break;
            }
        }
        return getSelectedItem();
    }

    public int getSelectedIndex() {
        return selectedRow;
    }

    public boolean isEditable() {
        return true;
    }

    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
