package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;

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

    // a view's own toolbar, with Zoom In and Zoom Out
    static JToolBar createBar(LevelControl owner) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(new ZoomAction(owner, Messages.localize("action.zoomIn"), true));
        bar.add(new ZoomAction(owner, Messages.localize("action.zoomOut"), false));
        return bar;
    }
}
