package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An item of the details pane's popup: opens a document or address that the task's notes name.
 */
final class TaskMenuAction extends AbstractAction {

    private final String path;

    TaskMenuAction(String name, String path, String description) {
        super(name);
        this.path = path;
        putValue(SHORT_DESCRIPTION, description);
    }

    public void actionPerformed(ActionEvent e) {
        DesktopUtils.openWithDefaultApp(path);
    }
}
