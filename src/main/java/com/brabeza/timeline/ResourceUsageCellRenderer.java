/*
 * Paints one timeline table cell: Measure values are shown through toHours and right-aligned, and
 * the background is chosen in layers where later steps override earlier ones. The selection colour
 * comes first, then the match colour for unselected rows whose row source has a key, then weekend
 * shading when the model's scale is 0.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ResourceUsageCellRenderer extends DefaultTableCellRenderer {
	
	TimelineTableModel model = null;
	private static Color plainColor = Color.WHITE;
	private static Color weekendColor = new Color(  235, 235, 235  );
	private static Color selectedColor = new Color(  220, 220, 255  );
	private static Color matchColor = new Color(  255, 252, 196  );	
	
	public ResourceUsageCellRenderer(TimelineTableModel model) {
		this.model = model;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The same renderer instance paints every cell, so the icon and tooltip are reset to keep
		// a previous cell's values from carrying over.
		setIcon(null);
		setToolTipText(null);
		setHorizontalAlignment(RIGHT);
		if (value instanceof Measure) setText(((Measure) value).toHours());
		if (isSelected) {
			setBackground(selectedColor);
			if (SearchResultsModel.sentinel != 0) {
				setBackground(plainColor);
			}
		} else {
			setBackground(plainColor);
		}		

		if ((!isSelected) && 
				(null != model.getRowSource().getKeyAt(row))) {
			setBackground(matchColor);
		}
		
		long time = Long.parseLong((String)((ValueItem) model.getRow(column)).value);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (model.getScale() == 0) {
			// Weekend days are shaded only at scale 0
			if ((day == Calendar.SUNDAY) || (day == Calendar.SATURDAY)) {
				setBackground(weekendColor);
			}
		}		
		return this;
	}
}
