/*
 * A Swing action that calls the static SPVFrame.toggle() when fired.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {

    final ActionPanel owner;

    ToggleAction(ActionPanel panel, String name) {
        super(name);
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.toggle();
    }

}
