package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameCloseAction extends AbstractAction {
    final SPVFrame frame;

    FrameCloseAction(SPVFrame aFrame, final String aString, final Icon anIcon) {
        super(aString, anIcon);
        frame = aFrame;
    }

    public void actionPerformed(final ActionEvent e) {
        AppContext.save();
        SPVFrame.close(2, null);
    }
}
