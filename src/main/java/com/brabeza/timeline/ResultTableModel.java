/*
 * Read-only Swing table model over a list of records and a set of column specs. Both are held in
 * static fields, so every instance shares them, and constructing a model rebuilds the columns for
 * all instances. loadRecords replaces the list from the frame's model and drops a leading record
 * whose id is 0. getValueAt maps column indices 0–9 to record fields: percent shows as a whole
 * number with a percent sign, and money and tag values show as strings.
 */
package com.brabeza.timeline;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel {

    protected static LinkedList<com.brabeza.CellHandler> records = null;

    private static Vector<ColumnSpec> columns = null;

    public ResultTableModel() {
        initColumns();
    }

    private void initColumns() {
        boolean    pv = Flags.enabled;
        int             alignment = SwingConstants.RIGHT;
        int             width = 60;
        // Specs are rebuilt from scratch on each call, with column index i looking up its name in
        // ColumnSpec.names.
        columns = new Vector<ColumnSpec>(10);
        int i = 0;
        while(i < 10) {
            width = 60;
            alignment = SwingConstants.RIGHT;

            // Each pass starts at width 60, right-aligned. With Flags.enabled false, column 0 is
            // 25 wide, column 1 is 200 left, columns 3 and 8 fall through to 80 left, columns 2
            // and 9 are 60 left, and columns 4–7 stay 60 right.
            switch (i) {
                case 0: {
                    width = 25;
                    if(!pv) {
                        break;
                    }
                }
                case 1: { // Fall-through
                    width = 200;
                    alignment = SwingConstants.LEFT;
                    if(!pv) {
                        break;
                    }
                }
                case 3: {}
                case 8: { // Fall-through
                    width = 80;
                }
                case 2: {}
                case 9: { // Fall-through
                    alignment = SwingConstants.LEFT;
                    if(!pv) {
                        break;
                    }
                }
                default: {
                    alignment = SwingConstants.RIGHT;
                }
            }

            // In startup mode 1 widths scale by the font factor and are truncated, e.g. 200 at 1.5
            // becomes 300.
            if(DesktopUtils.getStartupMode() == 1) {
                width = (int) (width * DesktopUtils.getFontScale());
            }

            columns.add(new ColumnSpec(ColumnSpec.names[i], width, alignment, i));
            // With Flags.enabled true, case 0 falls through every case and the loop stops after
            // column 0, so getColumnCount returns 1.
            i++; if (pv) {
                break;
            } }
    }

    public void loadRecords(com.brabeza.Event evt) {

        records = SPVFrame.getModel().getResources();

        // A first record with id 0 is removed so row 0 is the first real record; removeFirst acts
        // on the very list getResources returned.
        if(records != null && records.size() > 0 && records.getFirst().
                getId().equals(new Integer(0))) {
            records.removeFirst(); }

    }

    /**
     * Picks one field of the row's record by column. A percent of 42.7 shows as "42%" because
     * intValue truncates, and a null percent, fee, accumulated value or tag yields null.
     */
    public Object getValueAt(int row, int col) {

        com.brabeza.CellHandler record = records.get(row);
        Object dVal;
        switch(col) {
            case 0: {
                dVal = record.getId();
                break;
            } case 1: {
                dVal = record.getName();
                break; }
            case 2: {
                dVal = record.getStart();
                break;
            } case 3: {
                dVal = record.getFinish();
                break;
            }
            case 4: {
                Number perc = record.getPercent();
                if(perc != null)
                    dVal = Integer.toString(perc.intValue()) + "%";
                else
                    dVal = null;
                break; }
            case 5: {
                com.brabeza.Money fee = record.getFee();
                if(fee != null)
                    dVal = fee.toString();
                else
                    dVal = null;
                break;
            } case 6: {
                com.brabeza.Money accum = record.getAccumulated();
                if(accum != null)
                    dVal = accum.toString();
                else
                    dVal = null;
                break;
            } case 7: {
                dVal = record.getDuration();
                break;
            }
            case 8: {
                com.brabeza.Tag tag = record.getTag();
                if(tag != null)
                    dVal = tag.toString();
                else
                    dVal = null; break; }
            case 9: {
                dVal = record.getNotes(); break; }
            default: {
                dVal = null; break; } }

        return dVal; }


    /**
     * Zero rows until loadRecords has set the list.
     */
    public int getRowCount() {
        if(records != null)
            return records.size();
        else
            return 0; }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return getColumn(col).name;
    }

    public ColumnSpec getColumn(int col) {
        return columns.elementAt(col);
    }

    /**
     * No cell can be edited.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return false;}

    /**
     * Returns null before any records are loaded; otherwise index must lie within the list.
     */
    public com.brabeza.CellHandler getRecord(int index) {

        if(null != records)
            return records.get(index);
        else
            return null;}
}
