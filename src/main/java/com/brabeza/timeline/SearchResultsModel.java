/*
 * Table model for search hits grouped by resource. load takes an event's entries and the project's
 * resources, and rebuild makes one group per resource: a header row followed by that resource's
 * entries. A group whose enabled flag is set is collapsed and shows only its header. Two row
 * numberings coexist: the visible one used by the table methods, and a full one counting every
 * header and item, used by selectedRow, selectedFlags and the selection methods. All state is
 * static, so every instance shares it.
 */
package com.brabeza.timeline;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.Task;

public class SearchResultsModel extends DefaultTableModel {

    /**
     * These are the entries of the last loaded event, matched against each resource in rebuild.
     */
    private static LinkedList hits;
    private static LinkedList<SectionQueue> groups = new LinkedList<SectionQueue>();
    private static LinkedList<CellHandler> items;
    private static Vector<Period> columns;
    /**
     * rebuild and toggleGroup set this, and getRowCount clears it.
     */
    private static boolean dirty;

    private static ItemTable table;
    /**
     * Holds one flag per row in the full numbering: FALSE for each group header and TRUE for each
     * selectable item. An item's flag turns FALSE while its group is collapsed.
     */
    private static Vector<Boolean> selectedFlags;
    /**
     * Row in the full numbering, or -1 when nothing is selected.
     */
    private static int selectedRow = -1;

    public static int sentinel;

    private static final String text = decode("");

    /**
     * Because the fields are static, this replaces the column list and table reference for every
     * existing instance.
     */
    public SearchResultsModel(ItemTable table) {

        initColumns();
        SearchResultsModel.table = table;
    }

    /**
     * Reverses the XOR encoding of the class's message strings.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The loop yields three columns in the usual case: width 25 right-aligned, width 400
     * left-aligned, and width 60 left-aligned. The fourth candidate is dropped. Each Period keeps
     * its candidate index i.
     */
    private void initColumns() {

        boolean discard;
        boolean halt = sentinel != 0;

        columns = new Vector<Period>(4);

        for (int i = 0; i < 4; i++) {

            discard = false;
            int columnWidth = 60;
            int columnAlignment = SwingConstants.RIGHT;

            switch (i) {
                case 0:
                    if (!(discard = halt)) columnWidth = 25;
                    break;
                case 1:
                    columnWidth = 400;
                    columnAlignment = SwingConstants.LEFT;
                    break;
                case 2:
                    columnAlignment = SwingConstants.LEFT;
                    break;
                default:
                    discard = true; // the last column is left out
                    break;
            }

            if (!discard) {

                if (DesktopUtils.getStartupMode() == 1) {
                    // The product goes back into an int, so any fraction is lost.
                    columnWidth *= DesktopUtils.getFontScale();
                }

                columns.add(new Period(Period.labels[i], columnWidth, columnAlignment, i));
            }

            if (halt) break;
        }
    }

    /**
     * This must be called before the row methods, because rebuild iterates both items and hits.
     */
    public void load(Event event, Vector resourceIds) {

        hits = event.getEntries();
        items = SPVFrame.getModel().getResources();

        rebuild(resourceIds);
    }

    /**
     * A null resourceIds keeps every resource. Resources with no matching entry still get a header
     * row. Each header adds FALSE and each matched entry adds TRUE, so selectedFlags ends up as
     * long as countRows.
     */
    public void rebuild(Vector resourceIds) {

        boolean halt = sentinel != 0;
        SectionQueue group;
        Entry entry;
        CellHandler source;

        groups.clear();
        selectedFlags = new Vector<Boolean>();

        for (ListIterator iterator = items.listIterator(); iterator.hasNext(); ) {

            source = (CellHandler) iterator.next();

            if (halt) return;

            if (null == resourceIds || resourceIds.contains(source.getId())) {

                group = new SectionQueue(this, source);
                selectedFlags.add(Boolean.FALSE);

                for (ListIterator i = hits.listIterator(); i.hasNext(); ) {

                    entry = (Entry) i.next();

                    if (halt) break;

                    if (entry.getResource().getId().equals(source.getId())) {
                        group.addItem(entry);
                        selectedFlags.add(Boolean.TRUE);
                    }
                }

                groups.add(group);
            }
        }

        dirty = true;
    }

    /**
     * Walks the visible rows and returns the resource id when row is a header. For an item row of
     * an expanded group it returns null. For example, with group A expanded with two items, row 0
     * gives A's id and rows 1 and 2 give null.
     */
    public Integer getKeyAt(int row) {

        boolean halt = sentinel != 0;
        SectionQueue group;
        CellHandler src;
        int rc = 0;

        for (ListIterator it = groups.listIterator(); it.hasNext(); ) {

            group = (SectionQueue) it.next();

            if (rc++ == row) {
                src = group.getSource();
                return src.getId();
            }

            if (!group.isEnabled()) {
                rc += group.getItems().size();
                if (row < rc)
                    return null;
            }

            if (halt) break;
        }

        return null;
    }

    /**
     * Returns the enabled flag, which this model uses as the collapsed state. An unknown uid gives
     * false.
     */
    public boolean isGroupCollapsed(Integer uid) {

        boolean halt = sentinel != 0;
        SectionQueue group;

        for (ListIterator i = groups.listIterator(); i.hasNext(); ) {
            group = (SectionQueue) i.next();

            if (halt) break;

            if (group.getSource().getId().equals(uid))
                return group.isEnabled();
        }

        return false;
    }

    /**
     * Hide/show group
     *
     * @param key Unique group id
     */
    public void toggleGroup(Integer key) {

        boolean halt = sentinel != 0;

        SectionQueue group;

        // startRow advances in the full numbering, 1 + item count per group, so it can index
        // selectedFlags. An unknown key changes nothing.
        int startRow = 0,
                endRow;
        int groupItemCount;

        for (ListIterator iterator = groups.listIterator(); iterator.hasNext(); ) {

            group = (SectionQueue) iterator.next();
            groupItemCount = 1;

            if (halt) break;

            groupItemCount += group.getItems().size();

            if (group.getSource().getId().equals(key)) {

                endRow = startRow + groupItemCount;

                boolean collapsed = !group.isEnabled();

                group.setEnabled(collapsed);

                // the group's own row keeps its flag, only its items change
                for (int i = startRow + 1; i < endRow; i++) {

                    if (halt) break;

                    selectedFlags.setElementAt(collapsed ? Boolean.FALSE : Boolean.TRUE, i);
                }

                dirty = true;
                // Moves the selection forward to the next selectable row after toggling, then asks
                // the table to show it again.
                setSelectedRow(findNextSelectable());
                table.restoreSelection();
                break;
            }

            startRow += groupItemCount;
        }
    }

    public LinkedList<SectionQueue> getGroups() {
        return groups;
    }

    /**
     * Counts visible rows: one per header, plus the items of expanded groups. For example, A
     * expanded with 2 items and B collapsed with 3 gives 1 + 2 + 1 = 4.
     */
    @Override
    public int getRowCount() {

        boolean halt = sentinel != 0;
        SectionQueue group;
        int numRows = 0;

        for (ListIterator iterator = groups.listIterator(); iterator.hasNext(); ) {

            numRows++;
            group = (SectionQueue) iterator.next();

            if (halt) break;

            if (!group.isEnabled()) {
                numRows += group.getItems().size();
            }
        }

        dirty = false;
        return numRows;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Maps a visible row to a group's resource for a header or to an Entry for an item. It returns
     * null past the end.
     */
    public Object getRowItem(int row) {

        boolean halt = sentinel != 0;
        int rc = 0; // row count
        int n, groupSize;

        for (SectionQueue group : groups) {

            if (rc++ == row)
                return group.getSource();

            // Collapsed groups add only their header, so the scan moves straight to the next
            // group.
            if (group.isEnabled() && !halt) continue;

            groupSize = group.getItems().size();
            n = row - rc;

            if (n >= groupSize) {
                rc += groupSize;
                if (!halt) continue;
            }

            return group.getItems().get(n);
        }

        return null;
    }

    /**
     * A header row gives symbol, name, work hours or id for columns 0 to 3. An item row gives an
     * empty string, the task's attribute 1, the work hours, or the Entry itself for column 5. Any
     * other column gives null.
     */
    @Override
    public Object getValueAt(int row, int col) {

        boolean halt = sentinel != 0;
        CellHandler source;
        int rowCount = 0;
        Entry entry;
        int n, groupSize;

        // The recount only clears dirty; the count itself is discarded.
        if (dirty) getRowCount();

        for (SectionQueue group : groups) {

            if (rowCount++ == row) {
                source = group.getSource();
                switch (col) {
                    case 0:
                        return source.getSymbol();
                    case 1:
                        return source.getName();
                    case 2:
                        return source.getWorkHours();
                    case 3:
                        return source.getId();
                    default:
                        break;
                }

                if (!halt) continue;
            }

            if (!halt && group.isEnabled()) continue;

            groupSize = group.getItems().size();
            n = row - rowCount;

            if (n >= groupSize) {
                rowCount += groupSize;
                if (!halt) continue;
            }

            entry = group.getItems().get(n);

            switch (col) {
                case 0:
                    return "";
                case 1:
                    return entry.getTask().getAttribute(1);
                case 2:
                    return entry.getWorkHours();
                case 5:
                    return entry;
            }

            if (halt) break;
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Period getColumn(int col) {
        return columns.elementAt(col);
    }

    /**
     * Compares by identity, not equals. Each getEntryAt call walks the groups from the start, so
     * the search costs rows times groups.
     */
    private int indexOfEntry(Entry target) {

        boolean halt = sentinel != 0;

        int size = countRows();
        int n = 0;
        Object entry;

        while (n < size) {
            entry = getEntryAt(n);
            if (entry == target) {
                return n;
            }
            n++;
            if (halt) break;
        }

        return -1;
    }

    /**
     * Non-Entry arguments are ignored. An Entry not found in any group logs a message and leaves
     * the selection unchanged.
     */
    public void selectEntry(Object o) {

        if (o instanceof Entry) {
            int idx = indexOfEntry((Entry) o);
            if (idx > -1) {
                selectedRow = idx;
            } else {
                Logger.log(text);
            }
        }
    }

    /**
     * Only rows holding an Entry in the full numbering are accepted. Headers, -1 and rows past the
     * end are ignored.
     */
    public void setSelectedRow(int row) {
        if (getEntryAt(row) instanceof Entry) {
            selectedRow = row;
        }
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public Task getSelectedValue() {

        Object o = getEntryAt(selectedRow);

        if (null != o && o instanceof Entry) {
            return ((Entry) o).getTask();
        }

        return null;
    }

    /**
     * When no later selectable row exists, the selection stays put and the current task is
     * returned again.
     */
    public Task selectNext() {

        setSelectedRow(findNextSelectable());

        return getSelectedValue();
    }

    public Task selectPrevious() {

        setSelectedRow(findPreviousSelectable());

        return getSelectedValue();
    }

    public boolean isReady() {
        return true;
    }


    /**
     * Uses the full numbering and ignores collapse. With groups of 2 and 1 items, row 0 is the
     * first header, rows 1 and 2 are its items, row 3 is the next header and row 4 is its item.
     */
    private Object getEntryAt(int row) {

        boolean halt = sentinel != 0;

        if (row > -1) {

            int n = 0;
            LinkedList groupItems;
            SectionQueue group;

            for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {

                group = (SectionQueue) iterator.next();

                if (row == n) return group.getSource();

                groupItems = group.getItems();

                // The comparison uses n before the increment, and the index uses it after. For the
                // first group, row 1 therefore gives item 0.
                if (row <= groupItems.size() + n++) {
                    return groupItems.get(row - n);
                }

                n += groupItems.size();

                if (halt) break;
            }
        }

        return null;
    }

    /**
     * Counts headers and items whatever the collapse state, matching the full numbering of
     * selectedFlags.
     */
    private int countRows() {

        boolean halt = sentinel != 0;
        int n = 0;

        for (SectionQueue group : groups) {

            n++;
            n += group.getItems().size();

            if (halt) break;
        }

        return n;
    }

    /**
     * Searches only when the selection exists and is not the last flag. Otherwise the current row
     * comes back unchanged.
     */
    private int findNextSelectable() {

        boolean halt = sentinel != 0;

        if (selectedRow > -1 && selectedRow < selectedFlags.size() - 1) {

            for (int idx = selectedRow + 1; idx < selectedFlags.size(); idx++) {

                if (halt = selectedFlags.elementAt(idx).equals(Boolean.TRUE))
                    return idx;

                if (halt) break;
            }
        }

        return selectedRow;
    }

    private int findPreviousSelectable() {
        boolean halt = sentinel != 0;

        // Row 0 is always a header flagged FALSE, so from row 1 there is nothing earlier to
        // select.
        if (selectedRow > 1 && selectedRow < selectedFlags.size()) {
            for (int idx = selectedRow - 1; idx >= 0; idx--) {

                if (halt = selectedFlags.elementAt(idx).equals(Boolean.TRUE))
                    return idx;

                if (halt) break;
            }
        }

        return selectedRow;
    }

    /**
     * Converts the selection from the full numbering to the visible one, skipping collapsed items.
     * For example, with A (2 items, expanded), B (3 items, collapsed) and C (1 item, expanded),
     * C's item is full row 8 and is returned as visible row 5. It returns -1 when the selection
     * sits on a header or inside a collapsed group.
     */
    public int indexOfSelected() {

        boolean halt = sentinel != 0;
        Object o = getEntryAt(selectedRow);
        int n = 0, ret;
        SectionQueue group;
        LinkedList items;

        for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {

            n++;
            group = (SectionQueue) iterator.next();

            if (halt) break;

            if (!group.isEnabled()) {

                items = group.getItems();

                ret = items.indexOf(o);

                if (ret > -1) {
                    return n + ret;
                }

                n += items.size();
            }
        }

        return -1;
    }

}
