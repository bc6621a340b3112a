package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of the resource usage table: a resource's row in bold on the
 * shade of the usage grid, with a box that opens or closes its group before its
 * name; its assignments' names indented under it; work in hours.
 */
class ColumnRenderer extends DefaultTableCellRenderer {

    // the box before a closed group's name; an open group's has the same size
    static final Icon groupIcon = new GroupIcon(false);
    private static final Icon openGroupIcon = new GroupIcon(true);
    private static final Color groupColor = new Color(255, 252, 196);

    private final SearchResultsModel model;

    ColumnRenderer(SearchResultsModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof Double) {
            value = new Measure((Double) value, com.brabeza.TimeUnit.HOURS);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int modelColumn = table.convertColumnIndexToModel(column);
        setHorizontalAlignment(model.getColumn(modelColumn).alignment);
        Integer group = model.getKeyAt(row);
        setFont(group == null ? table.getFont() : table.getFont().deriveFont(Font.BOLD));
        if (!isSelected) {
            setBackground(group == null ? table.getBackground() : groupColor);
        }
        setIcon(null);
        if (modelColumn == 1) {
            if (group != null) {
                setIcon(model.isGroupCollapsed(group) ? groupIcon : openGroupIcon);
            } else {
                setBorder(BorderFactory.createEmptyBorder(0, groupIcon.getIconWidth() + getIconTextGap() + 1, 0, 0));
            }
        }
        return this;
    }

    // a box with a plus, or a minus for an open group
    static class GroupIcon implements Icon {

        private final boolean open;

        GroupIcon(boolean open) {
            this.open = open;
        }

        public int getIconWidth() {
            return 14;
        }

        public int getIconHeight() {
            return 9;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.GRAY);
            g.drawRect(x + 4, y, 8, 8);
            g.setColor(Color.BLACK);
            g.drawLine(x + 6, y + 4, x + 10, y + 4);
            if (!open) {
                g.drawLine(x + 8, y + 2, x + 8, y + 6);
            }
        }
    }
}
