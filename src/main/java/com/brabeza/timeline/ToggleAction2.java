package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ToggleAction2 extends AbstractAction {
    final ActionPanel owner;

    ToggleAction2(final ActionPanel owner, final String text, final Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        this.owner.setActive(false);
    }
}
