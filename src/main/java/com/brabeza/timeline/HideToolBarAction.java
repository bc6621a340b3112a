/*
 * Swing action, with a label and an icon, that deactivates its owning action panel by calling
 * setActive(false) when fired.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class HideToolBarAction extends AbstractAction {
    final ActionPanel owner;

    HideToolBarAction(final ActionPanel owner, final String text, final Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        this.owner.setActive(false);
    }
}
