package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies a view's selected cells to the clipboard (its toolbar button and Ctrl+C).
 */
class CopyAction extends AbstractAction {

    private final Runnable copy;

    CopyAction(String title, Runnable copy) {
        super(title);
        this.copy = copy;
    }

    public void actionPerformed(ActionEvent e) {
        copy.run();
    }
}
