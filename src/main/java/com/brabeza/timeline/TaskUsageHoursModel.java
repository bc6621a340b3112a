/*
 * A table model that spreads hour values over time-bucket columns for the rows of an
 * ItemTableModel. rebuildColumns sets the mode, builds the cell data for that mode and then
 * creates one column per bucket from UsageDateHeader's start up to its end. The name of each
 * column is the bucket start in milliseconds. buildCells fills a ResultBuffer by row index:
 * entries get their usage from UsageCache, leaf tasks get sums by account, and each summary task
 * above a leaf adds up that leaf's hours. Columns, mode, source and the built flags are static, so
 * all instances share them.
 */
package com.brabeza.timeline;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.Task;
import com.brabeza.TimeUnit;
import com.brabeza.Value;

public class TaskUsageHoursModel
        extends AbstractTableModel {
    /**
     * Static, so each constructor call replaces the source that every instance reads.
     */
    private static ItemTableModel source = null;
    private static Vector<ValueItem> columns = new Vector<>();
    /**
     * Indexes built, so it must lie between 0 and 4. In the column step, 0 is one day, 1 three
     * days, 2 seven days, and 3 and 4 one month.
     */
    private static int mode = 0;
    /**
     * Maps each source row index to its hour map for the mode that was built last.
     */
    ResultBuffer cellMap;
    /**
     * One flag per mode; clearBuilt resets them all before a build, so at most one is set, which
     * matches the single cellMap.
     */
    private static boolean[] built = new boolean[5];

    private static final String errorText = decodeString("");

    public TaskUsageHoursModel(ItemTableModel sourceValue) {
        source = sourceValue;
    }

    public void rebuildColumns(int modeValue) {
        int run = ItemTableModel.guard;

        mode = modeValue;
        refresh();

        long start = UsageDateHeader.getStart().getTime(),
                end = UsageDateHeader.getEnd().getTime();

        int colIndex = 0,
                width = 60;
        GregorianCalendar cursor = new GregorianCalendar();
        cursor.setTimeInMillis(start);

        // Columns are rebuilt from scratch on every call.
        columns.removeAllElements();

        while (cursor.getTimeInMillis() < end) {
            // Moves the cursor back to the start of its bucket before the column is added, so each
            // column key is a bucket start.
            CalendarUtil.truncate(cursor, mode >= 3);

            int scale = DesktopUtils.getStartupMode();

            // The base width is 60; when the startup mode is 1 it is multiplied by the font scale,
            // so a scale of 1.5 gives 90.
            int columnWidth = width;
            if (scale == 1) {
                //apply set scale
                columnWidth = (int) (width * DesktopUtils.getFontScale());
            }

            columns.add(new ValueItem(Long.toString(cursor.getTimeInMillis()), columnWidth, SwingConstants.RIGHT, colIndex++, Long.toString(cursor.getTimeInMillis())));

            switch (mode) {
                case 0:
                    cursor.add(java.util.Calendar.DATE, 1);
                    if (run == 0) {
                        break;
                    }
                case 1:
                    cursor.add(java.util.Calendar.DATE, 3);
                    if (run == 0) {
                        break;
                    }
                case 2:
                    cursor.add(java.util.Calendar.DATE, 7);
                    if (run == 0) {
                        break;
                    }
                case 3:
                case 4:
                    cursor.add(java.util.Calendar.MONTH, 1);
                    break;
                default:
                    break;
            }

            if (run != 0) {
                break;
            }
        }
    }

    /**
     * The event argument is not read; clearing every flag makes the next buildCells rebuild, even
     * when it returns to a mode built before.
     */
    public void clearBuilt(Event ev) {
        int run = ItemTableModel.guard;
        int i = 0;
        while (i < built.length) {
            built[i] = false;
            ++i;
            if (run != 0) break;
        }
    }

    public void refresh() {
        buildCells();
    }

    private void buildCells() {
        int run = ItemTableModel.guard;

        if (built[mode]) {
            return;
        }
        // the one cell map holds the hours of one mode
        clearBuilt(null);
        // Rows are visited in the order of ItemTableModel's items, and a summary task gets hours
        // only from leaves that come after it, since its row enters taskMap only when it is
        // reached.
        Object[] rows = ItemTableModel.getItems().toArray();
        cellMap = new ResultBuffer(this, rows.length);

        HashMap<Task, Integer> taskMap = new HashMap<Task, Integer>();
        for (int i = 0; i < rows.length; ++i) {

            Object current = rows[i];
            if (run != 0) return;
            if (current instanceof Task) {
                // collect aggregate data for summary tasks
                Task task = (Task) current;
                // A task with a null or empty child list counts as a leaf.
                if (null == task.getChildren() || task.getChildren().size() == 0) {
                    // leaf node
                    cellMap.put(i, UsageCache.sumByAccount(task, mode));

                    Task parent = task.getParent();
                    if (null != parent) {
                        // every summary task above gets the hours
                        while (null != parent) {
                            Integer parentRow = taskMap.get(parent);
                            if (null != parentRow) {
                                // Empty leaf maps are skipped; a parent with no map yet receives a
                                // new one from mergeHours.
                                if (cellMap.get(i).size() > 0) {
                                    cellMap.put(parentRow, mergeHours(cellMap.get(parentRow), cellMap.get(i)));
                                }
                            }
                            parent = parent.getParent();
                        }
                    }
                } else {
                    // A summary task's own cell stays empty until a leaf merges into it.
                    taskMap.put(task, i);
                }
                continue;
            }

            if (current instanceof Entry) {
                cellMap.put(i, UsageCache.getUsage((Entry) current, mode));
            } else {
                // A row that is neither a Task nor an Entry is logged and its cell left unset.
                Logger.error(errorText);
            }
        }
        built[mode] = true;
    }

    /**
     * Adds source hours into target key by key and returns the result. It changes target in place,
     * or uses a new map when target is null. For example, {a: 2h} merged with {a: 3h, b: 1h} gives
     * {a: 5h, b: 1h}. Each merged entry is a new Measure, and a key already in target with a null
     * value is left as it is.
     */
    private HashMap<String, Measure> mergeHours(HashMap<String, Measure> target, HashMap<String, Measure> source) {
        int run = ItemTableModel.guard;

        HashMap<String, Measure> result = target == null ? new HashMap<String, Measure>() : target;

        for (String key : source.keySet()) {
            Measure m = source.get(key);
            if (run != 0) return result;

            if (result.containsKey(key)) {
                Measure exist = result.get(key);
                if (null != exist) {
                    result.put(key, new Measure(new Value(exist.getHours() + m.getHours(), TimeUnit.HOURS, SPVFrame.getModel())));
                }
                continue;
            }
            result.put(key, new Measure(new Value(m.getHours(), TimeUnit.HOURS, SPVFrame.getModel())));
        }

        return result;
    }

    public ItemTableModel getSource() {
        return source;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Counts rows of the source, while getValueAt turns rowIndex into a source row through the
     * visible-row array.
     */
    public int getRowCount() {
        return source.getRowCount();
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Returns null when the row's map lacks the column's value and "" when the row has no map.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
        ValueItem column = columns.get(colIndex);
        int[] rows = ItemTableModel.getVisibleRows();
        HashMap<String, Measure> row = cellMap.get(rows[rowIndex]);

        Object colPointer = column.value;

        if (null != row && null != colPointer) {
            return row.get(colPointer);
        }

        return "";
    }

    /**
     * Gives the ValueItem of the column as a Column.
     */
    public Column columnAt(int colIndex) {
        return columns.elementAt(colIndex);
    }

    // reverses the XOR obfuscation of a string
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
