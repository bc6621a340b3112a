package com.brabeza.timeline;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Flags of the build that the preferences dialog reads; 0 on the normal path.
 */
class Flags {

    static int state;

    // flags of the resource sheet's cells, false
    static boolean enabled, toggled;

    // a click on a resource's name in the resource sheet shows the resource in the resource usage view
    static void handleClick(MouseEvent me) {
        JTable table = (JTable) me.getSource();
        int row = table.rowAtPoint(me.getPoint());
        int column = table.columnAtPoint(me.getPoint());
        if (row >= 0 && column >= 0 && table.convertColumnIndexToModel(column) == 1) {
            SPVFrame.post(2, ((ResultTableModel) table.getModel()).getRecord(table.convertRowIndexToModel(row)));
        }
    }
}
