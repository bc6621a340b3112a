/*
 * Forwards a button action to `PageSetupDialog.invokePreview` on the dialog given at construction.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class <code>RefreshActionListener</code> invokes the preview
 * of its <code>PageSetupDialog</code>.
 */
class RefreshActionListener implements ActionListener {
    final PageSetupDialog target;

    RefreshActionListener( PageSetupDialog target ) {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e ){
        PageSetupDialog.invokePreview(target);
    }
}
