/*
 * Handles mouse input on the ResultTable of a Config view. A press or release that is a popup
 * trigger or has Ctrl held selects the single cell under the pointer and records its time, and
 * clicks within 500 ms after that are ignored. Any other click first checks for a hit on the
 * expand/collapse icon. If there is none, the click selects the row's task id in the view and
 * passes the cell to ViewHelper.handleCellClick. Mouse moves set a hand cursor over clickable
 * columns, unless the view handles the hover itself.
 */
package com.brabeza.timeline;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.TableColumn;

import com.brabeza.ColumnInfo;
import com.brabeza.ColumnRegistry;

public class TableMouseHandler extends MouseAdapter implements MouseMotionListener {

    Config view = null;
    long pressTime = 0;
    /**
     * Static, so the flag is shared by every handler instance. It is true only while showDetail is
     * running and is read through isDragging.
     */
    private static boolean dragging = false;

    public TableMouseHandler(Config view){
        this.view = view;
    }

    public void mouseClicked(MouseEvent evt) {

        // For example, a popup press stamped at 1000 ms makes any click with a time before 1500 ms
        // return here.
        if(pressTime+500>evt.getWhen()) return; // ignore clicks within 500 ms of a popup trigger
        if(this.isIconHit(evt)) return;

        Point p = evt.getPoint();
        int row = view.getTable().rowAtPoint(p);
        // Clicking below the last row gives row -1, which is still passed to getTaskId.
        Integer selected = view.getModel().getTaskId(row);

        view.setSelected(selected, false);
        // Show details for the clicked cell
        if(SPVFrame.acceptMouseEvent(evt)){
            this.showDetail(evt);
            evt.consume();
        }
    }

    public void mouseExited(MouseEvent evt) {
        if(!view.handleDrag(evt)) SPVFrame.restoreCursor(true);
    }

    /*
     * Handle left and right button selection
     */
    public void mousePressed(MouseEvent evt) {
        // Both press and release are checked because the popup trigger is reported on press on
        // some platforms and on release on others.
        selectOnPress(evt);
    }

    public void mouseReleased(MouseEvent evt) {
        selectOnPress(evt);
    }

    private void selectOnPress(MouseEvent evt){
        if(evt.isPopupTrigger() || evt.isControlDown()){
            if(null==evt.getPoint()) return;
            pressTime = evt.getWhen();

            view.handleClick(evt);

            Point p = evt.getPoint();
            int row = view.getTable().rowAtPoint(p);
            int col = view.getTable().columnAtPoint(p);
            // The cell is selected only when it lies inside the table, so popup actions that
            // follow act on the cell under the pointer.
            if(row>=0&&col>=0&&view.getTable().getRowCount()>0&&view.getTable().getRowCount()>=row&&view.getTable().getColumnCount()>=col) {
                view.getTable().setRowSelectionInterval(row, row);
                view.getTable().setColumnSelectionInterval(col, col);
            }
            evt.consume();
        }
    }

    private void showDetail(MouseEvent evt){
        dragging = true;
        Point p = evt.getPoint();
        TaskTableModel model = view.getModel();
        int viewRowIndex = view.getTable().rowAtPoint(p);
        // The view row is converted to a model row and the view column to a model column, so that
        // sorted rows and moved columns still give the right cell.
        int row = model.viewToModelRow(viewRowIndex);
        int col = view.getTable().convertColumnIndexToModel(view.getTable().columnAtPoint(p));
        ViewHelper.handleCellClick(model, row, col, view);
        dragging = false;
    }

    /*
     * Toggle task icon expand/collapse
     */
    private boolean isIconHit(MouseEvent evt){
        Point p = evt.getPoint();
        TaskTableModel model = view.getModel();
        if(model.getRowCount()>0){
            ResultTable table = view.getTable();
            int vrow = table.rowAtPoint(p);
            int col = table.columnAtPoint(p);
            int row = model.viewToModelRow(vrow);
            if(isPointOverIcon(table, model, row, p)){
                if(ViewHelper.applyToggle(model, table, vrow, col)) return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the point lies over the task icon of the given row
     */
    private boolean isPointOverIcon(ResultTable table, TaskTableModel model, int row, Point p){
        // position adds up the widths of the columns to the left of the table's key column.
        // Indentation is added at 10 pixels per level from model column 8. For example, widths 50
        // and 70 at level 2 with a 16-pixel icon give a hit when 140 ≤ x ≤ 156, with both ends
        // included.
        int position = 0;
        for(int i=0; i< table.getColumnCount(); i++){
            TableColumn tc = table.getColumnModel().getColumn(i);
            String identifier = (String)tc.getIdentifier();
            String entryCol = table.getKeyColumn();
            if(entryCol.compareTo(identifier)==0){
                break;
            }
            position += tc.getWidth();
        }
        Integer indentLevel = (Integer)model.getCellValue(row, 8);

        int indentPixels = indentLevel.intValue() * 10;
        int iconSize = CellRenderer.expandedIcon.getIconWidth();

        position += indentPixels;
        if(p.x >= position && p.x <= position+ iconSize) return true;

        return false;
    }

    public void mouseMoved(MouseEvent evt) {
        // The view gets the first chance to handle the hover. If it does, the cursor is left as it
        // is.
        if(view.handleHover(evt)) return;

        if(SPVFrame.acceptMouseEvent(evt)){
            Point p = evt.getPoint();
            int col = view.getTable().convertColumnIndexToModel(view.getTable().columnAtPoint(p));
            // A pointer outside every column gives -1, and the cursor is then left unchanged.
            if(col>-1){
                if(ColumnInfo.isClickable(ColumnRegistry.get(col).getParameter()))
                {
                    SPVFrame.showHandCursor();
                }
                else SPVFrame.restoreCursor(true);
            }
        }
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public static boolean isDragging() {
        return dragging;
    }

}
