/*
 * Swing action that, whatever the event, switches the task detail view mode to resource
 * predecessors.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResourceAction extends AbstractAction
{

    ResourceAction(ActionPanel ap, String s)
    {
        super(s);
        actionPanel = ap;
    }

    public void actionPerformed(ActionEvent e)
    {
        TaskDetailPanel.setViewMode(PredecessorKind.RESOURCE_PREDECESSOR);
    }

    final ActionPanel actionPanel;
}
