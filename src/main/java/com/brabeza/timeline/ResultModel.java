package com.brabeza.timeline;

import java.util.Date;

import javax.swing.JTable;

import com.brabeza.Event;
import com.brabeza.Value;

/**
 * The resource sheet's table: a row for each resource of the open project in
 * ResultTableModel's columns, drawn by ClickableCellRenderer.
 */
class ResultModel extends JTable {

    // the width of the columns together, which the button bar above takes too
    static int preferredWidth;

    private ResultTableModel records;

    void initialize() {
        records = new ResultTableModel();
        setModel(records);
        ClickableCellRenderer renderer = new ClickableCellRenderer(records);
        setDefaultRenderer(Object.class, renderer);
        addMouseListener(renderer);
        reset();
    }

    // the rows of the project's resources
    void load(Event event) {
        records.loadRecords(event);
        records.fireTableDataChanged();
    }

    void reload() {
        load(SPVFrame.getModel());
    }

    // the columns as first shown: in their order, at their widths
    void reset() {
        createDefaultColumnsFromModel();
        preferredWidth = 0;
        for (int i = 0; i < records.getColumnCount(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(records.getColumn(i).width);
            preferredWidth += records.getColumn(i).width;
        }
    }

    // dates and durations as the other views show them
    @Override
    public Object getValueAt(int row, int column) {
        Object value = super.getValueAt(row, column);
        if (value instanceof Date) {
            return DateFormats.formatDefault((Date) value);
        }
        if (value instanceof Value) {
            return new Measure((Value) value).toString();
        }
        return value;
    }
}
