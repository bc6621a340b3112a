/*
 * A JTable over a TimelineTableModel built from the host view's SearchResultsModel. It builds its
 * own columns instead of letting Swing derive them, renders each column through one shared
 * ResourceUsageCellRenderer, and records the columns it added so reloadColumns can remove them
 * before adding a fresh set. copySelectionToClipboard writes a contiguous cell selection as
 * tab-separated text, and releasing the mouse clears the selection of the host's table.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class TaskTable extends JTable implements MouseListener {

	TimelineTableModel model = null;
	ResourceUsageCellRenderer cellRenderer = null;
	SearchResultsModel context = null;
	Vector<TableColumn> columns = null;
	private SplitTableView host = null;

	public TaskTable(SplitTableView host) {		
		this.host = host;
		// The host's table model must be a SearchResultsModel, or this cast throws
		// ClassCastException.
		context = (SearchResultsModel) host.getTableModel();
		setup();
		columns = new Vector<TableColumn>();
	}

	public void setup() {		
		model = new TimelineTableModel(context);
		// Automatic column creation is off because reloadColumns adds TableColumn objects by hand;
		// leaving it on would let setModel rebuild columns from the model.
		this.setAutoCreateColumnsFromModel(false);
		this.setModel(model);
		this.setRowHeight(19);
		this.setGridColor(DesktopUtils.lightGrayColor);
		this.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setCellSelectionEnabled(true);
		this.setColumnSelectionAllowed(true);
		this.setRowSelectionAllowed(true);		
		cellRenderer = new ResourceUsageCellRenderer(model);
		addMouseListener(this);
	}

	/**
	 * Rebuilds the model's columns for the given mode and removes the columns this table added
	 * earlier, looking each up by its identifier. It then adds one column per model column, using
	 * the shared renderer and the fixed header width, identified by the item's value.
	 */
	public void reloadColumns(int mode) {
		model.buildColumns(mode);
		for (int i = 0; i < columns.size();) {
			TableColumn col = getColumn(columns.elementAt(i).getIdentifier());
			removeColumn(col);
			i++;
			if (SearchResultsModel.sentinel != 0) {
				break;
			}
		}
		if (SearchResultsModel.sentinel == 0) {
			columns.removeAllElements();
		}
		for (int i = 0; i < model.getColumnCount();) {
			ValueItem vi = (ValueItem) model.getRow(i);
			TableColumn col = new TableColumn(vi.modelIndex, UsageDateHeader.COLUMN_WIDTH, cellRenderer, null);
			col.setIdentifier(vi.value);
			columns.add(col);
			addColumn(col);
			i++;
			if (SearchResultsModel.sentinel != 0) {
				return;
			} 
			if (SearchResultsModel.sentinel != 0) {
				break;
			}
		}
		revalidate();
		repaint();
	}

	private static final String copyWarning = decode("");

	// Strings are kept XOR-masked with a five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the selected cells to the system clipboard as tab-separated rows.
	 * The selection has to be one contiguous block, otherwise a warning is logged.
	 */
	public void copySelectionToClipboard() {
		StringBuffer sbf = new StringBuffer();
		int numcols = getSelectedColumnCount();
		int numrows = getSelectedRowCount();
		int[] rowsselected = getSelectedRows();
		int[] colsselected = getSelectedColumns();
		// The selection counts as one block when the selected row indexes span exactly numrows
		// positions and each one is selected, and likewise for columns; rows 2, 3 and 4 pass (4 -
		// 2 = 3 - 1), while rows 2 and 4 fail.
		if (rowsselected.length == 0 || colsselected.length == 0 ||
				!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
						numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1]
								- colsselected[0] && numcols == colsselected.length)
								)) {
			Logger.warn(copyWarning);
			return;
		}
		rows:
		for (int i = 0; i < numrows;) {
			for (int j = 0; j < numcols;) {
				// Each column was created with its own modelIndex, so view column indexes must be
				// mapped to model indexes before reading values.
				int addr = this.convertColumnIndexToModel(colsselected[j]);
				Object obj = model.getValueAt(rowsselected[i], addr);
				if (SearchResultsModel.sentinel != 0) {
					break rows;
				}
				// Null cells become empty fields and dates go through DateFormats.formatDefault,
				// so each line keeps numcols fields.
				if (obj == null) {
					sbf.append("");
				} else if (obj instanceof Date) {
					sbf.append(DateFormats.formatDefault((Date) obj));
				} else {
					sbf.append(obj);
				}

				if (j < numcols - 1) {
					sbf.append("\t");
				}
				j++;
			}
			sbf.append("\n");
			i++;
			if (SearchResultsModel.sentinel != 0) {
				break;
			}
		}
		StringSelection sel = new StringSelection(sbf.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		host.getTable().clearSelection();
	}
}
