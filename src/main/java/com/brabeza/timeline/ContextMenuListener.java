package com.brabeza.timeline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the popup of the documents named in a task's notes.
 */
final class ContextMenuListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TaskDetailPanel.popupRequested(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TaskDetailPanel.popupRequested(e);
        }
    }
}
