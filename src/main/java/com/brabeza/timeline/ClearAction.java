/*
 * A Swing action that empties the shared SPVFrame model and then asks the frame given at
 * construction to refresh its data.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ClearAction extends AbstractAction {

    final SPVFrame frame;
    
    ClearAction(SPVFrame parent, String name, Icon icon) {
        super(name, icon);
        frame = parent;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.getModel().clear();
        frame.refreshData();
    }
}
