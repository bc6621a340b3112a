package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zooms a view in or out by one step: the network diagram's scale, the usage views' period.
 */
class ZoomAction extends AbstractAction {

    final LevelControl owner;
    private final boolean in;

    ZoomAction(LevelControl owner, String title, boolean in) {
        super(title);
        this.owner = owner;
        this.in = in;
    }

    public void actionPerformed(ActionEvent e) {
        owner.shift(in);
    }
}
