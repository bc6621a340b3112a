/*
 * Displays an ItemTableModel in a JTable whose columns are built from a column order and width
 * list saved in AppContext, and writes that layout back when a mouse button is released on the
 * header. Clicks on the task icon in model column 1 toggle the record through openRecord. Other
 * left clicks go through handleCellClick, which posts event codes to SPVFrame according to the
 * column type. Enter and '+'/'-' repeat those two actions for the selected cell. The TaskNavigator
 * methods pass position and current-task handling to the model, and copySelection puts a
 * rectangular cell selection on the clipboard as tab-separated text.
 */
package com.brabeza.timeline;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Entry;
import com.brabeza.Task;

public class RecordTable extends JTable implements MouseListener, MouseMotionListener, TaskNavigator, KeyListener {

    /**
     * Created in initTable and replaced on each call to it. Every navigation method reads or moves
     * the selection held here.
     */
    ItemTableModel model;
    ReportController controller = null;

    public RecordTable(ReportController ctrl) {
        controller = ctrl;
        initTable();
    }

    /**
     * Walks the view columns from left to right and records each column's model index and width at
     * the same position in two parallel lists, which is the pairing initTable expects when it
     * reads them back. For example, if model column 3 is shown first with width 80, both lists
     * start with 3 and 80.
     */
    private void saveColumnLayout() {
        TableColumnModel tcm = this.getColumnModel();

        ArrayList newColumnOrder = new ArrayList();  //ordered array of model column indexes
        ArrayList newColumnWidths = new ArrayList(); //ordered array of model column widths

        for(int i=0; i< this.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            int modelIndex = convertColumnIndexToModel(i);
            newColumnOrder.add(modelIndex);
            newColumnWidths.add(tc.getWidth());
        }
        AppContext.getTaskColumnOrder().setList(newColumnOrder);
        AppContext.getTaskColumnWidths().setList(newColumnWidths);
    }

    public void initTable(){
        model = new ItemTableModel(this);
        // Turning off automatic column creation keeps setModel from replacing the columns that are
        // built below from the saved layout.
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(model);
        this.setRowHeight(19);
        this.setGridColor(DesktopUtils.lightGrayColor);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setCellSelectionEnabled(true);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);
        // The renderer is shared by every column.
        ItemTableRenderer itemTableRenderer = new ItemTableRenderer(model);
        // Any failure here, such as a width list shorter than the order list or a saved index past
        // the end of columnNames, stops the loop and is only logged. Columns added before the
        // failure stay in the table.
        try {
            ArrayList<Integer> columnOrder = AppContext.getTaskColumnOrder().getList();
            ArrayList<Integer> columnWidths = AppContext.getTaskColumnWidths().getList();

            for(int i=0; i<columnOrder.size(); i++) {
                int modelColumnIndex = columnOrder.get(i);
                int colWidth = columnWidths.get(i);
                String colName = TaskUsageColumn.columnNames[modelColumnIndex];
                TableColumn col = new TableColumn(modelColumnIndex, colWidth, itemTableRenderer, null);
                col.setHeaderRenderer(SPVFrame.mainFrame.getDefaultHeaderRenderer());
                col.setHeaderValue(colName);
                // The identifier is set to the column name so that getColumn(name) in mouseClicked
                // can find the column.
                col.setIdentifier(colName);
                this.addColumn(col);
            }
        }
        catch(Exception x){
            Logger.log(strings[2]+x.getMessage());
        }

        this.getTableHeader().addMouseMotionListener(this);
        this.getTableHeader().addMouseListener(this);
        // Dragging columns on the header is switched off, but the header still reports releases to
        // mouseReleased, so a column resize still gets saved.
        this.getTableHeader().setReorderingAllowed(false);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
		this.addKeyListener(this);

    }

    public void mouseClicked(MouseEvent evt) {

        // Detect where user clicked
        // Check for column 1
        // If so, verify that user clicked within the Task icon

        int clickedColumnIndex = 0;
        Point pt = evt.getPoint();
        clickedColumnIndex = this.convertColumnIndexToModel(this.columnAtPoint(pt));

        int clickedRow =this.rowAtPoint(pt);
        // Header clicks also arrive here because this object listens on the header, so only clicks
        // on a table row continue.
        if (evt.getSource() != this || clickedRow < 0) return;
        Object selected = this.model.getRow(clickedRow);

        // Check if user clicked over the Task icon in column 1
        if(clickedColumnIndex == 1 && selected instanceof Task) {

            // iconOffset starts as the sum of the widths of the view columns to the left of the
            // task column, which gives that column's left x position.
            int iconOffset = 0;
            int colCount = this.getColumnCount();
            for(int i=0; i<colCount; i++) {
                int modelColumnIndex = this.convertColumnIndexToModel(i);
                String columnName = this.model.getColumn(modelColumnIndex).name;
                if(TaskUsageColumn.columnNames[1].compareTo(columnName)==0) {
                    break;
                }
                else {
                    iconOffset = iconOffset + this.getColumn(columnName).getWidth();
                }
            }
            if(null== this.getColumn(TaskUsageColumn.columnNames[1])) {
                return;
            }
            // Adds 15 pixels per row level plus a 4-pixel margin. For example, columns of width 40
            // and 60 before the task column at level 2 give 100+30+4 = 134, and with a 16-pixel
            // icon the hit range is 134 < x < 147.
            iconOffset = iconOffset + ((this.model.getRowLevel(clickedRow))*15);
            iconOffset += 4;
            int iconSize = ItemTableRenderer.taskIcon.getIconWidth();
            if(pt.x > iconOffset && pt.x < (iconOffset+iconSize-3)) {
                try {
                    this.openRecord(clickedRow);
                }
                catch(ClassCastException x) {
                    Logger.warn(x.getMessage());
                }
                return;
            }
        }

        // Clicks that miss the icon are handled as cell clicks, but only when SPVFrame accepts the
        // event and the left button was used.
        if(SPVFrame.acceptMouseEvent(evt)) {
            if(evt.getButton() == MouseEvent.BUTTON1) {
                handleCellClick(clickedColumnIndex, selected, clickedRow);
            }
        }
    }

    /**
     * Acts on the column type. For type 1, a Task becomes the current task and code 5 is posted
     * with a LevelEntry at the current position, while an Entry posts code 2 with its resource id.
     * For type 2, the cell's Date is posted as a day-scale DateEvent with code 6. Any other type
     * does nothing.
     */
    private void handleCellClick(int columnClicked, Object clickedRecord, int rowClicked) {
        switch(TaskUsageColumn.getType(columnClicked)) {
            case 1: {
                if (clickedRecord instanceof Task){
                    this.setCurrentTask(clickedRecord);
                    SPVFrame.post(5, new LevelEntry(this, this.getPosition()));
                    return;
                }
                else if (clickedRecord instanceof Entry){
                    Entry entry = (Entry)clickedRecord;
                    SPVFrame.post(2, entry.getResource().getId());
                }
            }
            break;
            case 2: {

                Object dateColumnValue = this.model.getValueAt(rowClicked, columnClicked);

                // A non-Date cell value throws ClassCastException here; a null value passes the
                // cast and is wrapped in the event.
                Date dateValue = (Date)dateColumnValue;
                DateEvent evt = new DateEvent(dateValue, TimeScale.DAY);
                SPVFrame.post(6, evt);
            }
            break;
        }
    }

    // Toggles the clicked task row and refreshes the view.
    private void openRecord(int clickedRow) {
        Object clickedRecord = this.model.getRow(clickedRow);
        try {
            if(clickedRecord instanceof Task) {
                Task clickedTask =(Task) clickedRecord;
                this.model.selectItem(clickedTask.getId());
                // Moves the table's cell selection to the task cell so that the highlight follows
                // the model selection before the view is refreshed.
                this.changeSelection(clickedRow, 1, false, false); // column 1 is the Task column
                this.model.setSelectedItem(model.getRow(clickedRow));
                SPVFrame.refreshView(this);
                this.revalidate();
                this.repaint();
            }
        }
        catch(ClassCastException x) {
            throw x;
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    /**
     * Restores the cursor that mouseMoved may have changed to a hand.
     */
    public void mouseExited(MouseEvent evt) {
        SPVFrame.restoreCursor(true);
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {

        // strings[3] holds the header class name, so a release on the header is taken as the end
        // of a resize and the layout is saved. A release anywhere else clears the selection of the
        // table the controller returns.
        if(evt.getSource().getClass().getName().equals(strings[3]))
        {
            saveColumnLayout();
            return;
        }
        controller.getTable().clearSelection();
    }

    public void mouseMoved(MouseEvent evt) {
        if(SPVFrame.acceptMouseEvent(evt)){
            // Shows the hand cursor over columns whose type is clickable. Any exception, such as a
            // pointer outside every column, is ignored and the cursor stays as it was.
            int columnIndex = -1;
            try {
                columnIndex = this.columnAtPoint(evt.getPoint());
                int modelIndex = this.convertColumnIndexToModel(columnIndex);
                int type = TaskUsageColumn.getType(modelIndex);
                if(Column.isClickable(type)) {
                    SPVFrame.showHandCursor();
                }
                else {
                    SPVFrame.restoreCursor(true);
                }
            }
            catch(Exception x){return;}
        }
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public void copySelection() {
        StringBuffer sbf=new StringBuffer();
        int numcols=this.getSelectedColumnCount();
        int numrows=this.getSelectedRowCount();
        int[] rowsselected=this.getSelectedRows();
        int[] colsselected=this.getSelectedColumns();
        // Copies only a single rectangular block. For rows and for columns, the selected count
        // must equal both the array length and the span plus one. Rows {2,3,4} pass because 4-2 =
        // 3-1, while rows {2,4} fail because 4-2 ≠ 2-1, so a warning is logged instead.
        if (rowsselected.length == 0 || colsselected.length == 0 || !((numrows-1 == rowsselected[rowsselected.length-1]-rowsselected[0] &&
                numrows == rowsselected.length) && (numcols-1 == colsselected[colsselected.length-1]-colsselected[0] &&
                numcols == colsselected.length) )) {
            Logger.warn(strings[0]);
            return;
        }

        for (int i=0; i<numrows; i++) {
            for (int j=0; j<numcols; j++) {
                Object cells =  model.getValueAt(rowsselected[i],convertColumnIndexToModel(colsselected[j]));

                if (convertColumnIndexToModel(colsselected[j]) == 1 ) { // task column: prefix the indent level

                    // The indent level is read from model column 7 of the same row, and a null
                    // level counts as 0. The loop adds the strings[1] unit di-1 times, so level 3
                    // gives two units and level 0 or 1 gives none.
                    Integer indentLevel = (Integer)model.getValueAt( rowsselected[i], 7 );

                    int di = 0;

                    if(null!=indentLevel) {
                        di = indentLevel.intValue();
                    }
                    for(int xi=1; xi< di; xi++) {
                        sbf.append(strings[1]);
                    }
                }
                if(null==cells) {
                    sbf.append("");
                }
                else if(cells instanceof Date) {
                    sbf.append(DateFormats.formatDefault((Date) cells));
                }
                else {
                    sbf.append(cells);
                }

                // Cells are separated by tabs and every row ends with a newline, including the
                // last row, which gives the row-and-column text that spreadsheets paste.
                if(j<numcols-1) sbf.append("\t");
            }
            sbf.append("\n");
        }
        StringSelection stsel  = new StringSelection(sbf.toString());
        // The StringSelection acts as both the contents and its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    public void reset() {
        controller.reset();
    }

    public void setPosition(int selectedRow) {
         model.setSelectedRow(selectedRow);
    }

    public void setCurrentTask(Object r) {
        model.setSelectedItem(r);
    }

    public int getPosition() {
        return model.getSelectedRow();
    }

    public Task getCurrentTask() {
        return model.getSelectedItem();
    }

    public Task next() {
        // Moves the model's selection first and then looks up the view row of the selected item. A
        // result of -1 means the item has no visible row, and the table's selection is left
        // unchanged.
        Task t = model.selectNext();
        int row = model.indexOfRow(model.getSelectedIndex());
        if(row > -1) {
            this.changeSelection(row, 1, false, false); // column 1 is the Task column
        }
        return t;
    }

    public Task previous() {
        Task t = model.selectPrevious();
        int row = model.indexOfRow(model.getSelectedIndex());
        if(row > -1) {
            this.changeSelection(row, 1, false, false); // column 1 is the Task column
        }
        return t;
    }

    /**
     * Always true, so callers may always use next and previous on this table.
     */
    public boolean isNavigable() {
        return true;
    }

	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		char keyChar = e.getKeyChar();
		// '+' and '-' toggle a task row the same way an icon click does, but only in model column
		// 1. Enter goes through handleCellClick the same way a left click does.
		boolean isSpecialChar = keyChar == '+' || keyChar == '-';
		if (!SPVFrame.acceptKeyEvent()) return;
		if(code == KeyEvent.VK_ENTER || isSpecialChar){
			int clickedRow = this.getSelectedRow();
			if (clickedRow < 0) return;
			int selectedColumn = this.getSelectedColumn();
			int clickedColumnIndex = this.convertColumnIndexToModel(selectedColumn);
			Object selected = this.model.getRow(clickedRow);
			if(isSpecialChar){
				if(clickedColumnIndex == 1 && selected instanceof Task){
					this.openRecord(clickedRow);
				}
			}
			else{
				// selected is the clicked record
				this.handleCellClick(clickedColumnIndex, selected, clickedRow);
			}
			// The event is consumed only when an action key met a selected row. Consuming it stops
			// JTable's own key bindings, such as Enter moving the selection down.
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

    /**
     * Filled once in the static initializer. Index 0 is the copy warning, 1 is the indent unit, 2
     * is the prefix for layout-load errors and 3 is the header class name compared in
     * mouseReleased.
     */
    private static final String[] strings;

    static
    {
        String str[] = new String[4];
        str[0] = Messages.localize("copy.notBlock");
        str[1] = "  ";
        str[2] = decode("");
        str[3] = "javax.swing.table.JTableHeader";
        strings = str;
    }

    // Reverses the XOR masking of the string constants
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            byte key;
            switch(j % 5)
            {
            case 0:
                key = 5;
                break;

            case 1:
                key = 54;
                break;

            case 2:
                key = 58;
                break;

            case 3:
                key = 27;
                break;

            default:
                key = 98;
                break;
            }
            ac[j] = (char)(ac[j] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return (new String(ac)).intern();
    }
}
