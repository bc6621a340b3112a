/*
 * Header renderer that, for every cell regardless of value, shows an icon read from a file under
 * the application data directory, with the table header cell border and no text.
 */
package com.brabeza.timeline;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer {
    /**
     * The first entry is appended to the data directory path to form the icon file path. The
     * second is the UIManager key for the header cell border.
     */
    private static final String[] strings = {
            decodeString("".toCharArray()),
            "TableHeader.cellBorder"
    };

    final ResultTable table;

    IconCellRenderer(ResultTable table) {
        this.table = table;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        setBorder(UIManager.getBorder(IconCellRenderer.strings[1]));
        // A new ImageIcon is constructed on every render call.
        setIcon(new ImageIcon(DesktopUtils.getAppDataDir() + IconCellRenderer.strings[0]));
        setText("");
        return this;
    }

    // XOR-decodes an encoded string constant.
    private static String decodeString(final char[] array) {
        for (int i = 0, length = array.length; i < length; ++i) {
            array[i] ^= ((i % 5 == 0) ? '%' : ((i % 5 == 1) ? 'V' : ((i % 5 == 2) ? 'F' : ((i % 5 == 3) ? '9' : 'a'))));
        }
        return new String(array).intern();
    }
}
