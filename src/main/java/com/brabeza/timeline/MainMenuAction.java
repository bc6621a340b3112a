/*
 * A Swing action whose only effect is calling `TaskDetailPanel.nextTask()`.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MainMenuAction extends AbstractAction {

    MainMenuAction(String str) {
        super(str);
    }

    public void actionPerformed(ActionEvent e) {
        TaskDetailPanel.nextTask();
    }
}
