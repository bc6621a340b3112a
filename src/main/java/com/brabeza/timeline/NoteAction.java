/*
 * Named Swing action that, when fired, opens the confirm dialog over the main frame; it never uses
 * its stored entry-dialog owner.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoteAction extends AbstractAction {
    final EntryDialog owner;

    NoteAction(final EntryDialog owner, final String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        ConfirmDialog.open(SPVFrame.mainFrame);
    }
}
