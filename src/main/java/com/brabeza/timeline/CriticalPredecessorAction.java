package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CriticalPredecessorAction extends AbstractAction {

    final ActionPanel owner;

    CriticalPredecessorAction(ActionPanel anOwner, final String aLabel) {
        super(aLabel);
        owner = anOwner;
    }

    public void actionPerformed(final ActionEvent e) {
        TaskDetailPanel.setViewMode(PredecessorKind.CRITICAL_PREDECESSOR);
    }


}
