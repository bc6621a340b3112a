package com.brabeza.timeline;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class MouseHandler implements MouseListener {
    final TableKind kind;

    MouseHandler(TableKind k) {
        kind = k;
    }

    public void mouseClicked(MouseEvent me) {
        int st = TaskDetailPanel.stateFlag;
        if (SPVFrame.acceptsClick(me)) {
            // each kind forwards to its own handler; a set state flag lets the click run on through the later ones
            switch (kind) {
                case Resources:
                    TaskDetailPanel.forwardResourceClick(me);
                    if (st == 0) return;
                case Critical:
                    TaskDetailPanel.forwardCriticalClick(me);
                    if (st == 0) return;
                case Successors:
                    TaskDetailPanel.forwardSuccessorClick(me);
                    if (st == 0) return;
                default:
                    TaskDetailPanel.forwardPredecessorClick(me);
            }
        }
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
        if (SPVFrame.acceptsClick(me)) {
            SPVFrame.enterHover();
            if (TaskDetailPanel.stateFlag == 0) return;
        }
        SPVFrame.leaveHover(true);

    }

    public void mouseExited(MouseEvent me) {
        SPVFrame.leaveHover(true);
    }
}
