/*
 * Action that calls refresh on SPVFrame's current view when that view is a RecordLoader. With any
 * other view it does nothing, and the ActionPanel is only stored.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RefreshAction extends AbstractAction {
    final ActionPanel owner;

    RefreshAction(ActionPanel owner, String label, Icon icon) {
        super(label, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (SPVFrame.viewManager.getCurrentView() instanceof RecordLoader)
            ((RecordLoader) SPVFrame.viewManager.getCurrentView()).refresh();
    }
}
