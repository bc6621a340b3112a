package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Value;

/**
 * Draws the cells of the task usage table: each name indented by its outline level,
 * a task that has rows under it with a box that opens or closes them, a summary task
 * in bold; dates in the settings' format, durations with their unit.
 */
class ItemTableRenderer extends DefaultTableCellRenderer {

    // the box before the name of a task whose rows are hidden; the open one has the same size
    static final Icon taskIcon = new ColumnRenderer.GroupIcon(false);
    private static final Icon openTaskIcon = new ColumnRenderer.GroupIcon(true);

    private final ItemTableModel model;

    ItemTableRenderer(ItemTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof Date) {
            value = DateFormats.formatWithSystemPattern((Date) value);
        } else if (value instanceof Value) {
            value = new Measure((Value) value);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int modelColumn = table.convertColumnIndexToModel(column);
        setHorizontalAlignment(model.getColumn(modelColumn).alignment);
        setFont(Boolean.TRUE.equals(model.getValueAt(row, 8)) ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        setIcon(null);
        if (modelColumn == 1) {
            int status = model.getRowStatus(row);
            int indent = model.getRowLevel(row) * 15;
            if (status < 2) {
                setIcon(status == 1 ? openTaskIcon : taskIcon);
            } else {
                indent += taskIcon.getIconWidth() + getIconTextGap();
            }
            setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        }
        return this;
    }
}
