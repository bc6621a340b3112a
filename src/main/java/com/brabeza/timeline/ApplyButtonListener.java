package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class <code>ApplyButtonListener</code> applies the settings of its <code>PageSetupDialog</code> and prints.
 */
class ApplyButtonListener implements ActionListener {
    final PageSetupDialog target;

    ApplyButtonListener( PageSetupDialog target ) {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e ){
        PageSetupDialog.invokePrint(target);
    }
}
