/*
 * Draws each table cell as right-aligned text, with Measure values shown as their hour text, and
 * sets the background in three passes where each later pass can override the earlier ones. The
 * first pass picks light blue for selected cells and white for the rest. The second tints
 * unselected cells yellow when their row's status from the model's source is anything but 2. The
 * third turns the cell grey when the model's mode is 0 and the column's date falls on a Saturday
 * or Sunday, even if the cell is selected. The column's date is read from the model's column item
 * as a string of epoch milliseconds.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *
 * Renders date cells, shading selected, changed and weekend days.
 *
 */
public class DateCellRenderer extends DefaultTableCellRenderer {

    TaskUsageHoursModel dataModel = null;

    private static Color plainColor = Color.WHITE;

    private static Color weekendColor = new Color(235, 235, 235);

    private static Color selectedColor = new Color(220, 220, 255);

    private static Color changedColor = new Color(255,252,196);

    public DateCellRenderer(TaskUsageHoursModel dataModel){
        super();
        this.dataModel = dataModel;
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
        // The superclass call sets the text and default colours. The icon and tooltip are then
        // cleared because one renderer instance is reused for every cell, so settings from an
        // earlier cell would otherwise carry over.
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        this.setIcon(null);
        this.setToolTipText(null);
        this.setHorizontalAlignment(RIGHT);
        if (value instanceof Measure) this.setText(((Measure) value).toHours());

        if(isSelected){
            this.setBackground(selectedColor);
        }
        else this.setBackground(plainColor);

        if(!isSelected && 2 != dataModel.getSource().getRowStatus(row))
           this.setBackground(changedColor);

        ValueItem item = (ValueItem)dataModel.columnAt(column);
        // The column value must be a String of decimal milliseconds: any other type throws
        // ClassCastException on the cast, and non-numeric text throws NumberFormatException below.
        String timeString = (String)item.value;

        long timeLong = Long.parseLong(timeString);
        // Calendar.getInstance uses the default time zone, so the weekend test goes by local
        // calendar days rather than UTC days.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        if(dataModel.getMode()== 0 && (day == Calendar.SUNDAY || day == Calendar.SATURDAY))
        {
            this.setBackground(weekendColor);
        }
        return this;
    }
}
