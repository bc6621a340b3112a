/*
 * Table model for a usage timeline. Each row is a group from a SearchResultsModel, or an item of a
 * group that is not enabled; each column is a time bucket between the UsageDateHeader start and
 * end. buildColumns first calls mapCells to compute one usage map per row at the chosen scale,
 * then creates the bucket columns. getValueAt finds a cell by the column's millisecond key in that
 * row's map. All state is static, so every instance shares columns, rows and maps, and each
 * constructor call replaces the column list and row source.
 */
package com.brabeza.timeline;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Event;

public class TimelineTableModel extends AbstractTableModel
{

	private static Vector<ValueItem> columns = null;
	private static SearchResultsModel rowSource = null;
	private static int scale = 0;
	private static HashMap[] cellMaps = null;
	public TimelineTableModel(SearchResultsModel rs)
	{
		columns = new Vector<ValueItem>();
		rowSource = rs;	
	}
	
	public Column getRow(int num)
	{
		return columns.elementAt(num);
	}

	
	
	public void buildColumns(int s)
	{
		
		int b = SearchResultsModel.sentinel;
		// The scale must be stored before mapCells runs, because mapCells reads it.
		TimelineTableModel.scale = s;	    
		mapCells();
		long start = UsageDateHeader.getStart().getTime();
		long end = UsageDateHeader.getEnd().getTime();
		int x = 0;
		columns.removeAllElements();	
		int columnWidth = 60;
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(start);
		int shift = 0;
		
		while(true)
		{
			if (gc.getTimeInMillis() >= end)
			{
				break;
			}
			// Scales 3 and above call truncate with true and lower scales with false. Each column
			// key is the truncated time in milliseconds.
			shift = (TimelineTableModel.scale >= 3)?1:0;	
			CalendarUtil.truncate(gc, shift > 0);
	    	
	    	// The width is scaled only when the first column is built, in startup mode 1, but the
	    	// scaled value carries over to every later column; e.g. 60 with a font scale of 1.5
	    	// becomes 90.
	    	if (x == 0 && DesktopUtils.getStartupMode() == 1)
	    	{
	    		columnWidth *= DesktopUtils.getFontScale();
	    	}    		
	    	
	    	columns.add(new ValueItem(Long.toString(gc.getTimeInMillis()), columnWidth, SwingConstants.RIGHT, x++, Long.toString(gc.getTimeInMillis())));

	    	// one day, three days, a week or a month per column, depending on the scale
            switch(TimelineTableModel.scale)
	    	{
	    	case 0:
	    		gc.add(Calendar.DATE, 1);
	    		if (b == 0)
				{
					break;
				}
	    		/* fall through */
	    	case 1:
	    		gc.add(Calendar.DATE, 3);
	    		if (b == 0)
				{
					break;
				}
	    		/* fall through */
	    	case 2:
		    		gc.add(Calendar.DATE, 7);
		    		if (b == 0)
					{
						break;
					}
		    		/* fall through */
	    	case 3:
	    	case 4:
	    	default:
	    		gc.add(Calendar.MONTH, 1);
	    		break;	
	    
	    	}
	    
	    	// With a nonzero sentinel, only one column is built.
	    	if (b != 0)
	    	{
	    		break;
	    	}
	    }

	}
	
	public void onEvent(Event e){}
	public void mapCells()
	{
		
		int b = SearchResultsModel.sentinel;
		int n = 0;
		// One map per row, filled in the order rows are counted: first the group's per-site sum,
		// then per-entry usage for each item of a group that is not enabled.
		cellMaps = new HashMap[rowSource.getRowCount()];
		Collection<SectionQueue> col = rowSource.getGroups();		
		Iterator<SectionQueue> it = col.iterator();
		SectionQueue group;
		CellHandler source;
		groups:
		while(it.hasNext())
		{
			group = it.next();
			source = group.getSource();			
			cellMaps[n++] = UsageCache.sumBySite(source, TimelineTableModel.scale);	
			if (!group.isEnabled())
			{
				Collection<Entry> sub = group.getItems();
				Iterator<Entry> it2 = sub.iterator();
				Entry entry;
				while(it2.hasNext())
				{
					entry = it2.next();	
					cellMaps[n++] = UsageCache.getUsage(entry, TimelineTableModel.scale);
					if (b != 0)
					{
						continue groups;
					}
				}
			}
			if (b != 0)
			{
				break;
			}
		}	
	}
	
	public SearchResultsModel getRowSource()
	{
		return rowSource;
	}
	
	public int getScale()
	{
		return TimelineTableModel.scale;
	}
	public int getRowCount() 
	{
		return rowSource.getRowCount();
	}
	public int getColumnCount() 
	{
		
		return columns.size();
	}
	public Object getValueAt(int r, int c) 
	{
		ValueItem vi = columns.get(c);	
		// The key is the column's value string, the bucket start in milliseconds. A bucket missing
		// from the row's map yields null.
		return cellMaps[r].get(vi.value);
	}
	

}
