/*
 * Swing action with the given label and icon that shows the open dialog and hands whatever it
 * returns to SPVFrame.openFile.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class OpenAction extends AbstractAction {

    final ActionPanel owner;

    OpenAction(ActionPanel owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.openFile(OpenDialog.showDialog());
    }
}
