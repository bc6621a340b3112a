package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the owner's rows again from the project: the Refresh button (ResetColumnsListener,
 * the other button's, resets the columns).
 */
class ResetListener implements ActionListener {

    /**
     * The panel whose rows are read again on each press.
     */
    final TablePanel owner;

    ResetListener(TablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every row is read again through the owning panel's reload.
        owner.reload();
    }
}
