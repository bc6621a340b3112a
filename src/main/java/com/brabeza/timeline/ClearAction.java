package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ClearAction extends AbstractAction {

    final SPVFrame frame;
    
    ClearAction(SPVFrame parent, String val, Icon icon) {
        super(val, icon);
        frame = parent;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.getModel().clear();
        frame.refreshData();
    }
}
