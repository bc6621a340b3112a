/*
 * Labelled action whose actionPerformed calls HoldingSelectionDialog.cancel for the dialog it was
 * created with.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrintAction extends AbstractAction {
    final HoldingSelectionDialog owner;

    PrintAction(HoldingSelectionDialog owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        HoldingSelectionDialog.cancel(owner);
    }
}
