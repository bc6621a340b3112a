package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class <code>OkButtonListener</code> applies the settings of its <code>PageSetupDialog</code> and closes it.
 */
class OkButtonListener implements ActionListener {
    final PageSetupDialog target;

    OkButtonListener( PageSetupDialog target ) {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e ){
        PageSetupDialog.invokeApply(target);
    }
}
