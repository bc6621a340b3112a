package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows one of the main window's views, by the id SPVFrame.post knows it by.
 */
class ShowViewAction extends AbstractAction {

    private final int kind;

    ShowViewAction(String title, int kind) {
        super(title);
        this.kind = kind;
        // its menu item and toolbar button are selected together while the view shows
        putValue(SELECTED_KEY, Boolean.FALSE);
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.post(kind, null);
    }
}
