/*
 * Swing action with a given label that, when fired, passes its owning HoldingSelectionDialog to
 * the dialog's static accept method.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ContextAction extends AbstractAction {

    ContextAction(HoldingSelectionDialog dialog, String s) {
        super(s);
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        HoldingSelectionDialog.accept(owner);
    }

    final HoldingSelectionDialog owner;
}
