/*
 * Renders result table cells, aligning each by its column spec, and doubles as a mouse listener
 * that passes accepted left clicks to Flags.handleClick and resets the status on exit. Rendering
 * reads the shared static Flags.toggled first and may invert it afterward when SPVFrame.toggleFlag
 * is set.
 */
package com.brabeza.timeline;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ClickableCellRenderer extends DefaultTableCellRenderer implements MouseListener {
    ResultTableModel columns;

    public ClickableCellRenderer(final ResultTableModel columns) {
        this.columns = columns;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final boolean flag = Flags.toggled;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The single renderer instance is reused for every cell, so the icon and tooltip from the
        // previous cell are cleared first.
        this.setIcon(null);
        this.setToolTipText(null);
        final ColumnSpec col = this.columns.getColumn(column);
        this.setHorizontalAlignment(col.alignment);
        textChecked:
        {
            // Column 1 shows its value as a tooltip. Columns 5 to 8, and column 1 while the toggle
            // was set, go on to the option check, which blanks the text and returns before the
            // toggle can change.
            switch (column) {
                case 1: {
                    this.setToolTipText((String) value);
                    if (flag) {
                        break;
                    }
                    break textChecked;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                    break;
                default:
                    break textChecked;
            }
            if (DesktopUtils.isOptionFlagSet()) {
                this.setText("");
                return this;
            }
        }
        if (SPVFrame.toggleFlag) {
            Flags.toggled = !flag;
        }
        return this;
    }

    public void mouseClicked(final MouseEvent me) {
        // Only primary-button clicks that SPVFrame accepts are forwarded.
        if (SPVFrame.acceptMouseEvent(me) && me.getButton() == MouseEvent.BUTTON1) {
            Flags.handleClick(me);
        }
    }

    public void mouseEntered(final MouseEvent me) {
    }

    public void mouseExited(final MouseEvent me) {
        SPVFrame.resetStatus(true);
    }

    public void mousePressed(final MouseEvent me) {
    }

    public void mouseReleased(final MouseEvent me) {
    }
}
