/*
 * Shows search results in a Swing table backed by a SearchResultsModel, which also holds the
 * selected entry that next, previous and restoreSelection move and mirror in the view. Columns are
 * built from the saved model-index order and widths in AppContext; if that fails they are rebuilt
 * from the model's own column list, and releasing the mouse on the header writes the current order
 * and widths back. Clicks and Enter on model column 1 either toggle a row's group, through a small
 * icon at the start of the cell, or post the row's item to SPVFrame for details. Ctrl-style copy
 * is offered as copySelection, which puts a rectangular block of cells on the clipboard as
 * tab-separated text.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Task;

public class ItemTable extends JTable implements MouseListener, MouseMotionListener, TaskNavigator, KeyListener {

    /**
     * Created in initColumns; serves both as the table's data model and as the store of the
     * selected entry.
     */
    SearchResultsModel model;
    /**
     * Assigned only after initColumns has run, so nothing called during construction may use it.
     */
    SplitTableView owner = null;
    /**
     * Captured after the columns are added; saveColumnLayout reads columns from it by view index.
     */
    DefaultTableColumnModel columnModel;
    /**
     * Reported by isNavigable and changed only by setActive.
     */
    private boolean active = true;

    public ItemTable(SplitTableView parent) {
        initColumns();
        this.owner = parent;
    }

    public void initColumns() {
        int mode = SearchResultsModel.sentinel;
        model = new SearchResultsModel(this);
        // Turned off before setModel so the table does not replace the hand-built columns with its
        // own.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(DesktopUtils.lightGrayColor);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        ColumnRenderer renderer = new ColumnRenderer(model);
        
        try {
            // The order list holds model indexes in view order and the widths list is parallel by
            // position; order [3, 0] with widths [80, 120] puts model column 3 first at 80 pixels.
            // A shorter widths list or an index outside Period.labels throws and lands in the
            // catch.
            ArrayList<Integer> previousColumns = AppContext.getResourceColumnOrder().getList();
            ArrayList<Integer> previousWidths= AppContext.getResourceColumnWidths().getList();
            for (int i = 0; i < previousColumns.size(); i++) {
                int index = previousColumns.get(i);
                int width = previousWidths.get(i);
                String header = Period.labels[index];
                // Every column shares one renderer and gets a null editor.
                TableColumn column = new TableColumn(index, width, renderer, null);
                column.setHeaderRenderer(SPVFrame.mainFrame.getDefaultHeaderRenderer());
                column.setHeaderValue(header);
                column.setIdentifier(header);
                addColumn(column);
                if (mode != 0) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure while restoring clears the columns added so far and rebuilds them from
            // the model's column definitions in model order.
            Logger.log(strings[ 1 ] + ex.getMessage());
            // Removing column 0 until none remain empties the table regardless of how many were
            // added.
            while (getColumnCount() > 0) {
                removeColumn(getColumnModel().getColumn(0));
            }
            for (int i = 0; i < model.getColumnCount(); i++) {
              
                Period column = model.getColumn(i);
                // Index and width come from the model's Period, while the label is taken by loop
                // position i.
                TableColumn col = new TableColumn(column.modelIndex, column.width, renderer, null);
                col.setHeaderRenderer(SPVFrame.mainFrame.getDefaultHeaderRenderer());
                col.setHeaderValue(Period.labels[ i ]);
                col.setIdentifier(Period.labels[ i ]);
                if (mode != 0) {
                    break;
                }
                addColumn(col);
            }
        }

        JTableHeader header = getTableHeader();
        // The table listens on its own header too, so mouseReleased can tell a header release by
        // its source.
        header.addMouseMotionListener(this);
        header.addMouseListener(this);
        columnModel = (DefaultTableColumnModel) getColumnModel();
        // With reordering off, the view order changes only through code, while widths still change
        // by resizing.
        getTableHeader().setReorderingAllowed(false);

        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
       
    }

    /**
     * Puts the view selection on the model's selected row at column 1 and makes this the active
     * table; the owner is refreshed whether or not a row was selected.
     */
    public void restoreSelection() {
        int index = model.indexOfSelected();
        if (index > -1){
            SPVFrame.setActiveTable( this );
            // Non-toggle, non-extend changeSelection replaces the selection with this one cell.
            changeSelection(index, 1, false, false);
        }
        owner.refresh();
    }

    public void copySelection() {
        int mode = SearchResultsModel.sentinel;
        StringBuffer sbf = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();
        // The block must be contiguous: each count must equal its span plus one and match the
        // array length. Rows {2, 3, 4} pass (3 - 1 == 4 - 2); rows {2, 4} fail (2 - 1 != 4 - 2).
        // Anything else logs a localized warning and copies nothing.
        if (rowsselected.length == 0 || colsselected.length == 0 ||
            !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
            numrows == rowsselected.length &&
            (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
            numcols == colsselected.length)))) {
            Logger.warn(strings[ 3 ] );
            return;
        }

        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                int view = colsselected[ j ];
                // Values are read by model index so the copied cell matches the displayed column.
                int column = convertColumnIndexToModel( view );
                Object value = model.getValueAt(rowsselected[i], column);
                // Rows without a group key get a two-space prefix in model column 1.
                if ( column == 1 && model.getKeyAt( rowsselected[ i ] ) == null ) {
                  sbf.append( strings[ 2 ]  );
                }
                if (value == null) {
                    sbf.append("");
                } else if (value instanceof Date) {
                    // Dates use the user's configured mask, with a new formatter for each date
                    // cell.
                    String mask = AppContext.getDateFormat().getValue();
                    SimpleDateFormat format = new SimpleDateFormat( mask );
                    String formatted = format.format( ( Date ) value );
                    sbf.append( formatted );
                    if ( mode != 0 ){
                      sbf.append( value );
                    }
                } else {
                    sbf.append(value);
                }

                // Tabs go between cells and a newline after every row, the last one included.
                if (j < numcols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        StringSelection stsel  = new StringSelection(sbf.toString());
        // The same StringSelection is passed as both contents and clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().
                setContents(stsel, stsel);
    }

    /**
     * Records the model index and current width of every view column, in view order, into the two
     * AppContext lists that initColumns reads on the next start.
     */
    private void saveColumnLayout(MouseEvent e) {
        int mode = SearchResultsModel.sentinel;
        Point cursor = e.getPoint();
        int viewColumn = columnAtPoint(cursor);
        int column = convertColumnIndexToModel(viewColumn);
        TableColumn tableColumn = viewColumn < 0 ? null : columnModel.getColumn(column);
        ArrayList<Integer> indices = new ArrayList<>();
        ArrayList<Integer> columnWidth = new ArrayList<>();
        int count = getColumnCount();
        for (int i = 0; i < count; i++) {
            TableColumn column2 = columnModel.getColumn(i);
            int modelIndex = convertColumnIndexToModel(i);
            indices.add(modelIndex);
            columnWidth.add(column2.getWidth());
            if (mode != 0) {
                return;
            }
        }
        AppContext.getResourceColumnOrder().setList(indices);
        AppContext.getResourceColumnWidths().setList(columnWidth);
    }

    public void mouseClicked(MouseEvent ev) {
        int mode = SearchResultsModel.sentinel;
        Point click = ev.getPoint();
        int viewColumn = columnAtPoint(click);
        int column = convertColumnIndexToModel(viewColumn);
        int row = rowAtPoint(click);
        // Header clicks also arrive here; the source check and row test keep only clicks on table
        // rows.
        if (ev.getSource() != this || row < 0) return;
        boolean selectable;
        checkIcon: {
            // For model column 1, the widths of the view columns to its left are summed to find
            // its x offset; widths 80 and 120 give position 200, so the icon hit zone is x between
            // 204 and 204 + iconWidth - 3.
            if (column == 1) {
                int position = 0;
                for (int i = 0; i < getColumnCount(); i++) {
                    int modelIndex = convertColumnIndexToModel(i);
                    Period period = model.getColumn( modelIndex );
                    String value = period.name;
                    int n = Period.labels[ 1 ].compareTo(value);
                    if (mode != 0) {
                        selectable = n != 0;
                        break checkIcon;
                    }
                    if (n == 0) {
                        break;
                    }
                    TableColumn tableColumn = getColumn(value);
                    position += tableColumn.getWidth();
                }
                TableColumn tableColumn = getColumn(Period.labels[ 1 ]);
                if (null != tableColumn) {
                    // a click on the icon at the start of the cell toggles the group
                    int iconOffset = position + 4;
                    int size = ColumnRenderer.groupIcon.getIconWidth();
                    if (click.x > iconOffset && click.x < (iconOffset + size - 3)) {
                        // Only rows with a group key consume the click; other rows fall through to
                        // normal handling.
                        if (handleIconClick(row)) return;
                    }
                }
            }
            selectable = SPVFrame.acceptMouseEvent( ev );
        }
        // Only a left click on model column 1 opens details; other columns are ignored.
        if (selectable && ev.getButton() == MouseEvent.BUTTON1) {
            switch (column) {
                case 1:
                  showDetails( row );
                  break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the row has a group key: it toggles that group, selects the row's
     * item, and revalidates and repaints because the visible row count can change.
     */
    private boolean handleIconClick(int row) {
        Integer key = model.getKeyAt(row);
        if (null != key) {
            model.toggleGroup(key);
            model.selectEntry(model.getRowItem(row));
            SPVFrame.setActiveTable( this );
            revalidate();
            repaint();
            return true;
        }
        return false;
    }

    /**
     * Items that are CellHandlers are posted with code 2; any other item is cast to Entry,
     * selected in the model and posted with code 5 together with this table and the new position,
     * so a row item of another type throws ClassCastException.
     */
    public void showDetails(int row) {
        Object obj = model.getRowItem(row);
        if ( obj instanceof CellHandler ){
          SPVFrame.post(2, obj);
          if (SearchResultsModel.sentinel == 0) {
            return;
          }
        }
        Entry ie = (Entry) obj;
        setCurrentTask(ie);
        SPVFrame.post(5, new LevelEntry(this, getPosition()));
    }

    public void mouseEntered(MouseEvent mouseEvent) {

    }

    public void mouseExited(MouseEvent mouseEvent) {
        // Puts back the cursor that mouseMoved may have changed to a hand.
        SPVFrame.restoreCursor( true );
    }

    public void mousePressed(MouseEvent mouseEvent) {

    }

    public void mouseReleased(MouseEvent ev) {
        // Compares the exact class name, so a header subclass would not match; header releases
        // save the layout, while releases on the table clear the side table's selection.
        if (ev.getSource().getClass().getName().equals(strings[ 0 ])) {
            saveColumnLayout(ev);
            if (SearchResultsModel.sentinel == 0) {
                return;
            }
        }
        owner.getSideTable().clearSelection();
    }

    public void mouseMoved(MouseEvent evt) {
        if ( SPVFrame.acceptMouseEvent( evt ) ){
            try {
                Point p = evt.getPoint();
                int actualColumn = convertColumnIndexToModel(columnAtPoint(p));
                // Over a clickable column the hand cursor is shown, elsewhere the cursor is
                // restored; any exception from the lookup leaves the cursor unchanged.
                int columnData = Period.lookup(actualColumn);
                if ( Column.isClickable( columnData ) ){
                  SPVFrame.showHandCursor();
                  if (SearchResultsModel.sentinel == 0) {
                    return;
                  }
                }
                SPVFrame.restoreCursor( true );
            } catch ( Exception ex) {
                
            }
        }
    }

    public void mouseDragged(MouseEvent mouseEvent) {

    }

    public void setPosition(int position) {
        model.setSelectedRow(position);
    }

    public void setCurrentTask(Object task) {
        model.selectEntry( task );
    }

    public int getPosition() {
        return model.getSelectedRow();
    }

    public Task getCurrentTask() {
        return model.getSelectedValue();
    }

    /**
     * The model moves the selection first, then the view follows at column 1 when the new entry is
     * in the list.
     */
    public Task next() {
        Task entry = model.selectNext();
        int index = model.indexOfSelected();
        if (index > -1){
            changeSelection(index, 1, false, false);
        }
        return entry;

    }

    public Task previous() {
        Task entry = model.selectPrevious();
        int index = model.indexOfSelected();
        if (index > -1){
            changeSelection(index, 1, false, false);
        }
        return entry;
    }

    public boolean isNavigable() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Index 0 is the header class name matched in mouseReleased, 1 the log prefix for a failed
     * column restore, 2 the group indent used when copying, and 3 the localized warning for a
     * non-block selection.
     */
    private static final String[] strings = { "javax.swing.table.JTableHeader", decode(""), "  ", Messages.localize("copy.notBlock") };

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same five-position key cycle as the renderer's decoder, with keys 111, 93, 91, 13
            // and 42.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Enter opens details for the selected row; '+' or '-' toggles the group only when the
     * selected cell is in model column 1, and elsewhere is consumed with no action.
     */
    public void keyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        char ch = evt.getKeyChar();
        boolean keyForGroup = false;
        if (ch == '+' || ch == '-') {
          keyForGroup = true;
        }
        if ( SPVFrame.acceptKeyEvent() && (code == KeyEvent.VK_ENTER || keyForGroup) ) {
            int row = getSelectedRow();
            int col = convertColumnIndexToModel( getSelectedColumn() );
            if ( keyForGroup && col == 1 ){
                handleIconClick( row );
            } else if ( !keyForGroup ){
                showDetails( row );
            }
            
            // Consuming the event keeps JTable's own Enter binding, which moves the selection
            // down, from running.
            evt.consume();
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
        
    }

    public void keyTyped(KeyEvent keyEvent) {
       
    }

}
