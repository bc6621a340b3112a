/*
 * Presents loaded tasks as an outline table: loadTasksAndNotify fills the static task list, an
 * OutlineTree and an id-to-position map, and the outline decides which tasks show. Visible task
 * positions are packed into rowIndexes, which maps a view row to a task position; most outline
 * changes only set dirty, and the next getRowCount, getValueAt or viewToModelRow rebuilds it.
 * getValueAt sends the task and the column's field id to formatValue, which turns each field into
 * display text. The selection is a task position that next and previous move along the visible
 * rows.
 */
package com.brabeza.timeline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.CellHandler;
import com.brabeza.ColumnInfo;
import com.brabeza.ColumnRegistry;
import com.brabeza.ConstraintType;
import com.brabeza.Edge;
import com.brabeza.EdgeList;
import com.brabeza.EffortType;
import com.brabeza.Event;
import com.brabeza.Priority;
import com.brabeza.ProcessParameter;
import com.brabeza.Task;
import com.brabeza.Value;

public class TaskTableModel extends AbstractTableModel implements TableColumnModelListener, TaskNavigator, GraphObserver {
    /**
     * Null until loadTasksAndNotify runs; rebuildRowIndex, setChecked, toggleTask and the
     * hidden-row checks read it without a null check, so they need a load first.
     */
    private OutlineTree outline = null;
    /**
     * Static, so every instance shares one list; the constructor and each load replace it.
     * Positions in this list are the task positions used throughout.
     */
    private static Vector<Task> tasks = null;
    private int rowCount = 0;
    /**
     * Set when outline state changes; getRowCount, getValueAt and viewToModelRow then rebuild
     * rowIndexes before reading it.
     */
    private boolean dirty = false;
    /**
     * Indexed by task position, true when the outline shows that task; refreshed only by
     * rebuildRowIndex or a load.
     */
    private boolean[] visible;
    /**
     * Entry i is the task position shown at view row i, in increasing order; its length equals
     * rowCount after each rebuild.
     */
    private int[] rowIndexes;
    /**
     * Maps a task id to its position in tasks; rebuildTaskIndex must run after tasks changes, or
     * lookups by id go stale.
     */
    private HashMap<Integer, Integer> taskIndexMap;
    private Vector<ColumnInfo> columns = null;
    /**
     * A position in tasks, not a view row; -1 means no selection.
     */
    private int selectedIndex = -1;
    /**
     * Largest field 8 value seen by the last load plus any later onNodeChanged calls.
     */
    private int maxLevel = 0;

    /**
     * Encoded message texts.
     */
    private static final String[] strings = {
            xorDecode(xorPrepare("")),
            xorDecode(xorPrepare("")),
            xorDecode(xorPrepare("")),
            xorDecode(xorPrepare("")),
            "type.fixedUnits",
            "constraint.mustStartOn",
            "#",
            "type.fixedDuration",
            "type.fixedWork",
            "constraint.startNoLaterThan",
            "constraint.startNoEarlierThan",
            "constraint.asSoonAsPossible",
            "constraint.finishNoLaterThan",
            "constraint.finishNoEarlierThan",
            "constraint.asLateAsPossible",
            xorDecode(xorPrepare("")),
            "constraint.mustFinishOn",
            xorDecode(xorPrepare("")),
            xorDecode(xorPrepare("")),
    };

    // Texts shown for boolean cells
    static final String trueText  = Messages.localize("yes");
    /**
     * Both texts are localized once, when the class initializes.
     */
    static final String falseText = Messages.localize("no");

    /**
     * Only tasks, the id map and the columns are ready after construction; outline, visible and
     * rowIndexes stay null until a load.
     */
    public TaskTableModel() {
        tasks = new Vector<Task>();
        taskIndexMap = new HashMap<Integer, Integer>();
        initColumns();
        EventHub.getInstance().addListener(this);
    }

    /**
     * Builds one ColumnInfo per index from 0 to 219: 60 wide and right aligned by default, 25 wide
     * for index 0, and left aligned with larger widths for indexes 1, 6, 150 to 179 and 184. A
     * nonzero Config.mode stops after the first column.
     */
    public void initColumns() {
        final int flag = Config.mode;
        columns = new Vector<ColumnInfo>(220);

        for (int i = 0; i < 220; i++) {
            int length = 60;
            Priority align = Priority.RIGHT;

            switch (i) {
                case 0: {
                    length = 25;
                } break;
                case 1: {
                    length = 280;
                    align = Priority.LEFT;
                } break;
                case 6: {
                    length = 210;
                    align = Priority.LEFT;
                } break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184: {
                    length = 150;
                    align = Priority.LEFT;
                } break;
            }
            if(DesktopUtils.getStartupMode() == 1) {
                // In startup mode 1 the chosen width is scaled by the desktop font scale before
                // the column is stored.
                length = (int)DesktopUtils.scaleByFontScale(length);
            }
            columns.add(new ColumnInfo(i, align, length));

            if(flag != 0) break;
        }
    }

    /**
     * Packs the positions of visible tasks into rowIndexes: visibility {true, false, true, true}
     * yields {0, 2, 3} and rowCount 3. The temp array is sized for the case where every task is
     * visible, then trimmed by the copy.
     */
    public void rebuildRowIndex() {
        int counter = 0;
        final int flag = Config.mode;

        visible = outline.getVisibility();
        int[] temp = new int[visible.length];
        for (int i = 0; i < visible.length; i++) {
            if (visible[i]) {
                temp[counter++] = i;
            }
            if(flag != 0) break;
        }
        rowCount = counter;
        rowIndexes = new int[rowCount];
        System.arraycopy(temp, 0, rowIndexes, 0, rowCount);
        // Clearing dirty stops getRowCount and getValueAt from rebuilding again until the next
        // outline change.
        dirty = false;
    }

    public int getRowCount() {
        if (dirty) {
            rebuildRowIndex();
        }
        return rowCount;
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return getColumn(col).getTitle();
    }

    public ColumnInfo getColumn(int col) {
        return columns.elementAt(col);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        Object retValue = "";

        if (dirty) {
            rebuildRowIndex();
        }
        // A row or column outside the current range gives an empty string instead of an exception.
        if ((row >= 0) && (row < rowIndexes.length) && (column >= 0) && (column < columns.size())) {
            // The view row becomes a task position and the column becomes its field id before
            // formatting.
            retValue = getCellValue(rowIndexes[row], getColumn(column).getFieldId());
        }
        return retValue;
    }

    public Object getCellValue(int task, int field) {
        Object retValue = "";

        // A task position outside tasks yields an empty string.
        if ((task >= 0) && (task < tasks.size())) {
            retValue = formatValue(field, tasks.elementAt(task));
        }
        return retValue;
    }


    /**
     * Field ids of 220 or more are logged and give an empty string, duration fields become a
     * Measure, the listed ids get text conversions, and any other field returns its raw attribute.
     */
    private Object formatValue(int field, Task task) {
        final int flag = Config.mode;
        if (field >= 220) {
            Logger.error(Messages.localize(strings[15]));
            return "";
        }

        Object retValue = null;

        // Checked before the switch, so a duration field is wrapped even if its id also appears in
        // a case below.
        if(ColumnRegistry.get(field).getParameter() == ProcessParameter.DURATION) {
            retValue = new Measure((Value) task.getAttribute(field));
            return retValue;
        }

        // The formatting depends on the type of data the column contains.
        switch (field) {
            case 1:
            case 6: {
                retValue = (String) task.getAttribute(field);
                // Text fields 1 and 6 show an empty string instead of null.
                if(retValue == null) {
                    retValue = "";
                }
            }
            break;
            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191: {
                // The attribute must be a non-null Boolean, since unboxing null in the conditional
                // throws NullPointerException.
                Boolean val = (Boolean)task.getAttribute(field);
                retValue = val ? trueText : falseText;
            }
            break;

            // join field 0 of every linked task
            case 9: {
                EdgeList links = (EdgeList) task.getAttribute(9);
                String id = "";
                if (null != links) {
                    Iterator i = links.getEdges().iterator();
                    while (i.hasNext()) {
                        Edge edge = (Edge) (i.next());
                        Task t  = edge.getTask();
                        id += t.getAttribute(0) + ",";
                        if (flag != 0) { return id; }
                    }
                }
                // The loop leaves a trailing comma: links to tasks whose field 0 is 4 and 7 build
                // "4,7," and this trims it to "4,7". A null edge list shows an empty string.
                if(id.length() > 1) {
                    id = id.substring(0, id.length() - 1); // drop the last character
                }
                retValue = id;
            }
            break;

            case 25: {
                ConstraintType c = (ConstraintType) task.getAttribute(field);
                // map class constant -> textual representations
                if(null==c) {
                    return "";
                }
                // TypeMaps.constraintTypeIndex turns the enum ordinal into a case number from 1 to
                // 8, each picking one constraint message key from strings; an unmapped constraint
                // falls to the default and shows an empty string.
                switch(TypeMaps.constraintTypeIndex[c.ordinal()]) {
                    case 1:
                        retValue = Messages.localize(strings[14]);
                        break;
                    case 2:
                        retValue = Messages.localize(strings[11]);
                        break;
                    case 3:
                        retValue = Messages.localize(strings[13]);
                        break;
                    case 4:
                        retValue = Messages.localize(strings[12]);
                        break;
                    case 5:
                        retValue = Messages.localize(strings[16]);
                        break;
                    case 6:
                        retValue = Messages.localize(strings[5]);
                        break;
                    case 7:
                        retValue = Messages.localize(strings[10]);
                        break;
                    case 8:
                        retValue = Messages.localize(strings[9]);
                        break;
                    default:
                        retValue = "";
                }
            }
            break;

            case 180 : {
                EffortType taskType = (EffortType)task.getAttribute(field);
                // Case 1 shows the fixed-units key and case 2 the fixed-work key; every other
                // index, unmapped types included, falls to the fixed-duration key. The attribute
                // must be non-null, since ordinal() is called on it.
                switch (TypeMaps.taskTypeIndex[taskType.ordinal()]) {
                    case 1: {
                        retValue = Messages.localize(strings[4]);
                    } break;
                    case 2: {
                        retValue = Messages.localize(strings[8]);
                    } break;
                    default: {
                        retValue = Messages.localize(strings[7]);
                    }
                }
            }
            break;
            case 182: {
                String id = (String) task.getAttribute(field);
                // When field 182 is unset, field 10 is shown in its place.
                if(id == null) {
                    id = (String) task.getAttribute(10);
                }
                retValue = id;
            }
            break;
            case 185: {
                String text = (String) task.getAttribute(field);
                if (null != text && text.length() > 0) {
                    // A value that is exactly the "#" marker in strings[6] shows no text at all
                    // (null); null or empty text is returned unchanged.
                    if (text.equals(strings[6])) {
                        return null;
                    }
                    // strip the leading marker and the last character
                    StringBuffer buffer = new StringBuffer(text);
                    int start = buffer.indexOf(strings[6]);
                    if (start == 0) {
                        buffer.delete(start, strings[6].length());
                    }
                    // The end check reads the original text, so "#abc#" loses both markers and
                    // becomes "abc", while "#abc" becomes "abc" and "abc" stays as is.
                    if (text.endsWith(strings[6])) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    text = buffer.toString();
                }
                retValue = text;
            }
            break;
            case 186: {
                String text = (String) task.getAttribute(field);
                // Field 186 shows its own text unless it is null, empty or just the marker.
                if (null != text && text.length() >= 1 && !text.equals(strings[6])) {
                    return text;
                }
                // fall back to the raw value of field 185
                String fallback = (String) getFieldValue(task, 185);
                // Unlike case 185, this path does not strip "#" markers from field 185's text; if
                // neither field has usable text the cell shows null.
                if (null != fallback && fallback.length() >= 1 && !fallback.equals(strings[6])) {
                    return fallback;
                }
                retValue = null;
            }
            break;
            case 188:
                {
                    LinkedList parents = task.getLinkedIds();
                    if((null != parents) && (parents.size() != 0)) {
                        String linked = "";
                        Iterator i = parents.iterator();
                        while (i.hasNext()) {
                            // Each linked id is looked up in the frame's global model, not in this
                            // model's tasks; ids with no matching task are skipped, so ids 3 and 9
                            // with only 9 present show just task 9's field 0. A null or empty id
                            // list shows an empty string.
                            Task t = SPVFrame.getModel().getTaskById((Integer) i.next());
                            if (flag != 0) { return linked; }
                            if (null != t) {
                                linked += t.getAttribute(0) + ",";
                            }
                            if (flag != 0) { break; }
                        }
                        if (linked.length() > 1) {
                            linked = linked.substring(0, linked.length() - 1); // drop the last character
                        }
                        retValue = linked;
                    } else {
                        retValue = "";
                    }
             }
             break;

            case 190: {
                retValue = null;  // no cell text
            }
            break;
            default: {
                // Any other field is shown as its raw attribute, with no replacement for null.
                retValue = task.getAttribute(field);
            }
        }
        return retValue;
    }

    /**
     * Arguments go straight to getCellValue, so row is a task position and column a field id, not
     * view coordinates. A non-String value is logged and counts as not affirmative, as does null.
     */
    public boolean isCellAffirmative(int row, int column) {
        Object rowObject = null;

        String rowText = null;

        try {
            rowObject = getCellValue(row, column);
            if (rowObject != null) {
                rowText = (String) rowObject;
            }
        } catch (ClassCastException e) {
            Logger.error(strings[18] + rowObject);
        }
        return ((null != rowText) && (Messages.isAffirmative(rowText)));
    }

    public void loadTasks(Event event) throws OutOfMemoryError, Exception {
        loadTasksAndNotify(event, false, null);
    }

    /**
     * Replaces all task state from the event. An empty task list returns at once, keeping the
     * previous tasks and outline, with maxLevel already reset to 0 and no callback run.
     */
    public void loadTasksAndNotify(Event event, boolean notify, IndexCallback callBack) throws OutOfMemoryError, Exception {
        maxLevel = 0;
        final int flag = Config.mode;
        try {
            LinkedList beans = event.getTasks();
            if (0 == beans.size()) {
                return;
            }
            // remove the first task with id 0
            Iterator i = beans.iterator();
            while (i.hasNext()) {
                Task task = (Task) i.next();
                // Field 0 must hold a non-null Integer on every task, since it is unboxed here.
                int id = (Integer) task.getAttribute(0);
                if (id == 0) {
                    // The removal is followed straight away by break, so the iterator is never
                    // advanced again after the list changes and no ConcurrentModificationException
                    // arises.
                    beans.remove(task);
                    break;
                }
            }
            tasks = new Vector<Task>(beans.size());
            this.outline = new OutlineTree();
            visible = new boolean[beans.size()];
            rowIndexes = new int[beans.size()];
            int maxId = 0;
            rowCount = 0;
            i = beans.iterator();
            while (i.hasNext()) {
                Task task = (Task) i.next();

                outline.addTask(task, task.isParent());
                tasks.add(task);
                maxId = Math.max(maxId, ((Integer)task.getAttribute(0)).intValue());

                // Every loaded task starts visible and rowIndexes is the identity, so three tasks
                // give {0, 1, 2}; the outline's own visibility is not read until a later change
                // marks the model dirty.
                visible[rowCount] = true;
                rowIndexes[rowCount] = rowCount;

                // Field 8 must be a non-null Integer; the largest value seen becomes maxLevel.
                maxLevel = Math.max(maxLevel, ((Integer) task.getAttribute(8)).intValue());
                rowCount++;
                if (flag != 0) { break; }
            }
            dirty = false;
            // The id map is rebuilt only after tasks is fully filled, so every id points at its
            // final position.
            rebuildTaskIndex();
        } catch (Exception e) {
            // By this point tasks and outline may already be replaced, since they are swapped in
            // before the loop.
            Logger.error(strings[17] + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        // The callback gets maxLevel only when notify is false; with notify true it is never
        // called here.
        if (!notify && callBack != null) {
            callBack.handle(maxLevel);
        }
    }

    /**
     * Maps each task's id to its position; if two tasks share an id, the later position wins
     * because HashMap.put overwrites.
     */
    private void rebuildTaskIndex() {
        int idx = 0;
        final int flag = Config.mode;

        taskIndexMap.clear();
        Iterator it = tasks.iterator();
        while(it.hasNext()) {
            Task task = (Task)it.next();
            taskIndexMap.put(task.getId(), idx++);
            if(flag != 0) break;
        }
    }

    /**
     * Only marks the rows stale; the new visibility takes effect on the next read that rebuilds
     * rowIndexes.
     */
    public void setChecked(Integer id, Boolean state) {
        outline.setVisible(id, state.booleanValue());
        markDirty();
    }

    public boolean isTaskVisible(Integer taskId) {
        int task = taskIndex(taskId);
        // Reads visibility from the last rebuild; an unknown id gives -1 and so false.
        return ((task > -1) && (task < visible.length)) && visible[task];
    }

    public Task findTask(String name) {
        Iterator iterator = tasks.iterator();
        final int flag = Config.mode;

        while (iterator.hasNext()) {
            Task t = (Task) iterator.next();
            // Returns the first task, in list order, whose name equals the argument; name must not
            // be null.
            if (name.equals(t.getName())) {
                return t;
            }
            if (flag != 0) break;
        }
        return null;
    }

    // the task with this id, or null
    public Task findTask(Integer taskId) {
        int index = taskIndex(taskId);
        return index < 0 ? null : tasks.elementAt(index);
    }

    public int taskIndex(Integer taskId) {
        Integer index = taskIndexMap.get(taskId);
        return index == null ? -1 : index;
    }

    // Convert a display row to a task row
    //
    public int viewToModelRow(int row) {
        // Negative rows clamp to 0, but a row at or past the row count throws
        // ArrayIndexOutOfBoundsException, so callers must stay below getRowCount().
        if (row < 0) {
            row = 0;
        }

        if (dirty) {
            rebuildRowIndex();
        }
        return rowIndexes[row];
    }

    /**
     * Takes a task position, not a view row; a position outside tasks, negative included, is
     * logged and gives null.
     */
    public Task getTask(int row) {
        try {
            Task task = tasks.elementAt(row);
            if (task != null) {
                return task;
            }
        } catch (IndexOutOfBoundsException ie) {
            Logger.error(strings[1] + row + strings[0] + tasks.size());
            ie.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Takes a view row; if the mapped position is not within tasks, the result defaults to id 1.
     */
    public Integer getTaskId(int taskRow) {
        int row = viewToModelRow(taskRow);
        Integer id = 1;

        if (tasks.size() > row) {
            Task task = tasks.elementAt(row);
            if (task != null) {
                id = task.getId();
            }
        }
        return id;
    }

    private void markDirty() {
        dirty = true;
    }

    public void expandAll() {
        if (outline != null) {
            outline.expandAll();
            markDirty();
        }
    }

    public void collapseAll() {
        if (outline != null) {
            outline.collapseAll();
            markDirty();
        }
    }

    /**
     * Listeners are told at once while rows rebuild lazily on their next read; setTaskExpanded
     * instead rebuilds rows immediately and fires no event.
     */
    public void toggleTask(Integer id) {
        if (id != null) {
            outline.toggleExpanded(id);
        }
        markDirty();
        fireTableDataChanged();
    }

    public void setTaskExpanded(Integer id, boolean state) {
        if (id != null) {
            outline.setExpanded(id, state);
        }
        markDirty();
        rebuildRowIndex();
    }

    /**
     * Takes a task position; hidden here means the task's own node is not expanded in the outline.
     * An unknown position is logged and counted as hidden.
     */
    public boolean isRowHidden(int rowIndex) {
        Task task = getTask(rowIndex);

        if (task == null) {
            Logger.error(strings[3] + rowIndex);
            return true;
        }
        else {
            return !outline.isExpanded(task.getId());
        }
    }

    public boolean isTaskHidden(Task currentTask) {
        // An unknown id maps to -1, which isRowHidden logs and reports as hidden.
        int index = taskIndex(currentTask.getId());
        return isRowHidden(index);
    }

    public boolean rowHasChildren(int rowIndex) {
        Task task = getTask(rowIndex);
        // The position must hold a task, since a null from getTask is dereferenced.
        return outline.hasChildren(task.getId());
    }

    public int getTaskCount() {
        return tasks.size();
    }

    /**
     * This model ignores column model events; these empty bodies only satisfy
     * TableColumnModelListener.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    public EdgeList getTaskResources(int row) {
        // Returns field 9, the same edge list that case 9 of formatValue joins into text; a
        // position outside tasks throws from elementAt.
        Task t = tasks.elementAt(row);
        if (null != t) {
            return (EdgeList) t.getAttribute(9);
        }
        return null;
    }

    public void setCurrentTask(Object selection) {
        if (selection instanceof Task) {
            Task task = (Task) selection;
            // indexOf compares with equals, so the first equal task in the list is selected. When
            // Config.mode is 0 a found task returns quietly; a task not in the list only logs a
            // warning, and a non-Task selection is ignored.
            int sel = tasks.indexOf(task);
            if (sel > -1) {
                selectedIndex = sel;
                if (Config.mode == 0) {
                    return;
                }
            }
            Logger.warn(strings[2]);
        }
    }

    public void setPosition(int rowSelected) {
        // Negative positions are ignored, so this cannot clear the selection.
        if (rowSelected > -1) {
            selectedIndex = rowSelected;
        }
    }

    public int getPosition() {
        return selectedIndex;
    }

    public Task getCurrentTask() {
        if (selectedIndex > -1) {
            return tasks.elementAt(selectedIndex);
        } else {
            return null;
        }
    }

    public Task next() {
        // Moves to the next visible row: with rowIndexes {0, 2, 5} and task 2 selected, view row 1
        // becomes 2, and task 5 is selected and returned. On the last visible row the selection
        // stays and the same task returns.
        int vIndex = findViewRow(selectedIndex);
        final int flag = Config.mode;
        if (vIndex != -1) {
            vIndex++;
            if (vIndex < rowIndexes.length) {
                int mIndex = viewToModelRow(vIndex);
                setPosition(mIndex);
                if (flag != 0) { vIndex--; }
            } else {
                vIndex--;
            }
            return tasks.elementAt(rowIndexes[vIndex]);
        }
        // A selection that is not visible, or none at all, steps one task position forward and
        // clamps to the last task, so -1 becomes 0.
        setPosition(Math.min(selectedIndex + 1, tasks.size() - 1));
        return tasks.elementAt(selectedIndex);
    }

    public Task previous() {
        // Mirrors next: steps back one visible row and stays put on the first, so with rowIndexes
        // {0, 2, 5} and task 0 selected, task 0 is returned again.
        int vIndex = findViewRow(selectedIndex);
        final int flag = Config.mode;

        if (vIndex != -1) {
            vIndex--;
            if (vIndex > -1) {
                int mIndex = viewToModelRow(vIndex);
                setPosition(mIndex);
                if (flag != 0) { vIndex++; }
            } else {
                vIndex++;
            }
            return tasks.elementAt(rowIndexes[vIndex]);
        }
        // A hidden or absent selection steps back one task position, clamped at 0.
        setPosition(Math.max(selectedIndex - 1, 0));
        return tasks.elementAt(selectedIndex);
    }

    public boolean isNavigable() {
        return true;
    }

    /**
     * Linear search of rowIndexes for a task position, returning its view row, or -1 when the task
     * is not visible.
     */
    public int findViewRow(int row) {
        final int flag = Config.mode;
        for (int i = 0; i < rowIndexes.length; i++) {
            if (flag != 0) { return row; }
            if (row == rowIndexes[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as findViewRow, applied to the current selection.
     */
    public int findSelectedRow() {
        final int flag = Config.mode;
        for (int i = 0; i < rowIndexes.length; i++) {
            if (flag != 0) { return selectedIndex; }
            if (selectedIndex == rowIndexes[i]) {
                return i;
            }
        }
        return -1;
    }

    public Object getFieldValue(Task task, int column) {
        return task.getAttribute(column);
    }

    public boolean isExpandable(int row) {
        Task t = getTask(row);
        if (t != null) {
            // A non-null children list counts as expandable even when it is empty.
            return (t.isParent() || (t.getChildren() != null));
        }
        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a copy would share the outline, arrays, maps
        // and column list with this model; tasks is static and shared anyway.
        Object rv = super.clone();
        TaskTableModel result = null;
        if (rv instanceof TaskTableModel) {
            result = (TaskTableModel) rv;
        }
        return result;
    }

    public void beginBatch() {
    }

    public void endBatch() {
    }

    /**
     * Adds a task and then, depth first, all of its descendants to the outline, raising maxLevel
     * from each one's field 8.
     */
    private void registerTaskTree(Task task) {
        final int flag = Config.mode;
        outline.addTask(task);
        maxLevel = Math.max(maxLevel, ((Integer) task.getAttribute(8)).intValue());
        if (task.getChildren() != null) {
            Iterator it = task.getChildren().iterator();
            while (it.hasNext()) {
                registerTaskTree((Task) it.next());
                if (flag != 0) { break; }
            }
        }
    }

    /**
     * Registers the subtree in the outline, then inserts the changed tasks right after task unless
     * the first of them is already present; only that first one is checked, and a given list must
     * be non-empty. If task is not in the list, indexOf gives -1 and the insert goes at position
     * 0. Ids are reindexed before rows so positions stay consistent. Nothing happens before the
     * first load, while outline is null.
     */
    public void onNodeChanged(Task task, List<Task> changedSubtree) {
        if (outline != null) {
            registerTaskTree(task);
            if (null != changedSubtree && !tasks.contains(changedSubtree.get(0))) {
                tasks.addAll(tasks.indexOf(task) + 1, changedSubtree);
            }
            rebuildTaskIndex();
            rebuildRowIndex();
        }
    }

    public void onItemsChanged(List<CellHandler> changes) {
    }

    /*
     * Highest level seen while loading or registering tasks.
     */
    public int getMaxLevel() {
        // Reset to 0 only at the start of each load; registerTaskTree can only raise it.
        return maxLevel;
    }

    // string decoding
    private static char[] xorPrepare(String plainText) {
        // Returns a fresh array, so xorDecode can change it in place without touching the string.
        char[] chars = plainText.toCharArray();

        // single characters get their first char flipped
        if (chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String xorDecode(char[] c) {
        // XORs each character in place with one of five key values chosen by its position modulo
        // 5, so position 7 uses the key from case 2; the result is interned.
        for (int i = 0; i < c.length; i++) {
            int codeChar;

            switch (i % 5) {
                case 0:
                    codeChar = 35;
                    break;
                case 1:
                    codeChar = 54;
                    break;
                case 2:
                    codeChar = 40;
                    break;
                case 3:
                    codeChar = 51;
                    break;
                default:
                    codeChar = 3;
                    break;
            }
            c[i] = (char) (c[i] ^ codeChar);
        }
        return new String(c).intern();
    }
}
