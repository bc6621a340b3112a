package com.brabeza.timeline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The class <code>PageSetupWindowListener</code> restores the settings its
 * <code>PageSetupDialog</code> had when it opened, when the user closes its window.
 */
class PageSetupWindowListener extends WindowAdapter {
    final PageSetupDialog target;

    PageSetupWindowListener( PageSetupDialog target ) {
        this.target = target;
    }

    @Override
    public void windowClosing( WindowEvent e ){
        PageSetupDialog.invokeRevert(target);
    }
}
