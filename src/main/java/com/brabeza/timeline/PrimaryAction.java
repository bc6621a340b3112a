package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The "Previous" button of the task details pane.
 */
final class PrimaryAction extends AbstractAction {

    PrimaryAction(String str) {
        super(str);
    }

    public void actionPerformed(ActionEvent e) {
        TaskDetailPanel.previousTask();
    }
}
