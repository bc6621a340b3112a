package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zooms the network diagram in or out by one step.
 */
class ZoomAction extends AbstractAction {

    final GraphPanel owner;
    private final boolean in;

    ZoomAction(GraphPanel owner, String title, boolean in) {
        super(title);
        this.owner = owner;
        this.in = in;
    }

    public void actionPerformed(ActionEvent e) {
        owner.moveHistory(in);
    }
}
