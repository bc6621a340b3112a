/*
 * Table cell renderer that keeps the default text, colours and focus border for each cell but
 * forces right alignment.
 */
package com.brabeza.timeline;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** renders cells right aligned */
final class RightAlignedCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Set on every call after super, so each cell that this one shared label paints comes out
        // right aligned.
        setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }
}
