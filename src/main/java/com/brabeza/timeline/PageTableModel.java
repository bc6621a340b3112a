/*
 * Presents the tasks of a HoldingSelectionDialog in five columns: a check box, attribute 181 with
 * padding, a name indented by level, and two dates. Rows are fetched from
 * HoldingSelectionDialog.getItems on every call. Check states live in the owner's checked array,
 * which needs an entry for each row. Editing column 0 writes that array, repaints the cell,
 * gathers the checked tasks and hands them to AppSettings.
 */
package com.brabeza.timeline;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Task;

public class PageTableModel extends AbstractTableModel {
    final HoldingSelectionDialog owner;

    private static final String padding;

    static {
        // the padding is stored XOR-scrambled with a repeating five-char key
        char[] chars = "".toCharArray();
        char[] key = {86, 124, 20, 86, 105};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        padding = new String(chars).intern();
    }

    public PageTableModel(HoldingSelectionDialog owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        // Read again on each call, so the row count follows the owner's list and no copy is kept
        // here.
        return HoldingSelectionDialog.getItems(owner).size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Read once per call and used only by column 2.
        boolean es = AppSettings.flowFlag;
        Object retVal;
        switch (columnIndex) {
            case 0:
                retVal = owner.checked[rowIndex];
                break;


            case 1:
                retVal = ((Task) HoldingSelectionDialog.getItems(owner).get(rowIndex)).getAttribute(181) + padding;
                break;


            case 2:
                Task t = (Task) HoldingSelectionDialog.getItems(owner).get(rowIndex);

                // Attribute 8 is unboxed to int, so it must be set. Each level adds the padding
                // twice before the name; for example, level 2 puts four paddings ahead of it.
                int level = (Integer) t.getAttribute(8);
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < level; i++) {
                    buf.append(padding).append(padding);
                    // With flowFlag set, the indent is returned after its first level and the name
                    // is left out.
                    if (es) return buf;

                }

                buf.append(t.getAttribute(1).toString());
                retVal = buf;
                break;

            case 3:
                retVal =
                        DateFormats.formatWithSystemPattern(
                                (Date) ((Task) HoldingSelectionDialog.getItems(owner).get(rowIndex)).getAttribute(2));
                break;

            case 4:
                retVal =
                        DateFormats.formatWithSystemPattern(
                                (Date) ((Task) HoldingSelectionDialog.getItems(owner).get(rowIndex)).getAttribute(3));
                break;

            default:
                retVal = "";
        }

        return retVal;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Only column 0 is stored; values for other columns are ignored.
        if (0 == col) {
            owner.checked[row] = (Boolean) value;

            fireTableCellUpdated(row, col);

            HoldingSelectionDialog.collectChecked(owner, HoldingSelectionDialog.getSelected(owner));

            AppSettings.getInstance().setSelectedTasks(HoldingSelectionDialog.getSelected(owner), false);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Declaring Boolean makes JTable draw and edit column 0 as a check box.
        if (0 == columnIndex) return Boolean.class;

        return super.getColumnClass(columnIndex);
    }
}
