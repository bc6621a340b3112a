/*
 * Action listener that runs ProcessPanel.process for the panel it was created with whenever its
 * action fires.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessListener implements ActionListener {

    final ProcessPanel owner;

    ProcessListener(ProcessPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ProcessPanel.process(owner);
    }
}
