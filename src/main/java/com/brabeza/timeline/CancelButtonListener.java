package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class <code>CancelButtonListener</code> restores the settings its <code>PageSetupDialog</code> had when it opened, and closes it.
 */
class CancelButtonListener implements ActionListener {
    final PageSetupDialog target;

    CancelButtonListener( PageSetupDialog target ) {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e ){
        PageSetupDialog.invokeRevert(target);
    }
}
