/*
 * Swing action with a label and an icon whose actionPerformed does nothing; it only stores its
 * ActionPanel.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class NoOpAction extends AbstractAction {
    final ActionPanel owner;

    NoOpAction(ActionPanel owner, String label, Icon icon) {
        super(label, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
