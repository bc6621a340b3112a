package com.brabeza.timeline;

import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * Draws the cells of the task sheet: dates in the chosen format, and the names
 * indented by outline level, a summary task's with the icon that collapses it, and
 * in the indicator column the icon of the task's first annotation.
 */
class CellRenderer extends DefaultTableCellRenderer {

    // the icon of an expanded summary task
    static final Icon expandedIcon = UIManager.getIcon("Tree.expandedIcon");

    private static final Icon collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");

    private final TaskTableModel model;

    CellRenderer(TaskTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Dates are formatted before the default renderer turns the value into text.
        super.getTableCellRendererComponent(table, value instanceof Date ? DateFormats.formatDefault((Date) value) : value, isSelected, hasFocus, row, column);
        // This component draws every cell, and the superclass does not clear the icon.
        setIcon(null);
        // the whole text, where the column is too narrow for it
        setToolTipText(getText().length() > 0 ? getText() : null);
        // The model index, so the name column is still found after the user moves columns.
        if (table.convertColumnIndexToModel(column) == 1) {
            // View rows skip rows the model has hidden, so the model row is looked up first.
            int taskRow = model.viewToModelRow(row);
            int level = (Integer) model.getCellValue(taskRow, 8);
            if (model.isExpandable(taskRow)) {
                setIcon(model.isRowHidden(taskRow) ? collapsedIcon : expandedIcon);
            }
            // 10 pixels per level; a task at level 3 starts 30 in.
            setBorder(BorderFactory.createEmptyBorder(0, level * 10, 0, 0));
        }
        if (table.convertColumnIndexToModel(column) == 190) {
            // the icon of the task's first annotation, its text as the tooltip
            Annotation note = AnnotationsUtils.firstAnnotation(model.getTask(model.viewToModelRow(row)).getSourceTask().getUniqueID());
            // With no annotation, the text tooltip set above stays.
            if (note != null) {
                setIcon(AnnotationDialog.getIcon(note.getType()));
                setToolTipText(note.getText());
            }
        }
        return this;
    }
}
