/*
 * Listener that passes its owning panel to the static Panel.refresh each time an action event
 * arrives.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewRefreshListener implements ActionListener {
    final Panel owner;

    PreviewRefreshListener(final Panel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        Panel.refresh(this.owner);
    }
}
