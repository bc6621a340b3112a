/*
 * Routes mouse activity on the task detail tables. A click on a row goes to the TaskDetailPanel
 * handler picked by the table kind, and entering or leaving a table switches the cursor.
 */
package com.brabeza.timeline;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

final class MouseHandler implements MouseListener {
    final TableKind kind;

    MouseHandler(TableKind kind) {
        this.kind = kind;
    }

    public void mouseClicked(MouseEvent me) {
        // Read once, so a handler that changes stateFlag does not alter how the rest of this click
        // runs.
        int st = TaskDetailPanel.stateFlag;
        // rowAtPoint gives -1 outside every row, so clicks on empty table space are dropped; the
        // cast expects the listener to be on a JTable.
        if (SPVFrame.acceptMouseEvent(me) && ((JTable) me.getComponent()).rowAtPoint(me.getPoint()) > -1) {
            // each kind forwards to its own handler; a set state flag lets the click run on through the later ones
            switch (kind) {
                case TABLE_RESOURCES:
                    TaskDetailPanel.resourceClicked(me);
                    if (st == 0) return;
                case TABLE_CRITICAL_PREDECESSORS:
                    TaskDetailPanel.criticalClicked(me);
                    if (st == 0) return;
                case TABLE_SUCCESSORS:
                    TaskDetailPanel.successorClicked(me);
                    if (st == 0) return;
                default:
                    TaskDetailPanel.predecessorClicked(me);
            }
        }
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
        if (SPVFrame.acceptMouseEvent(me)) {
            SPVFrame.showHandCursor();
            // A non-zero stateFlag, like a rejected event, ends with the cursor restored.
            if (TaskDetailPanel.stateFlag == 0) return;
        }
        SPVFrame.restoreCursor(true);

    }

    public void mouseExited(MouseEvent me) {
        SPVFrame.restoreCursor(true);
    }
}
