package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Filters the tasks by the period chosen in the date box.
 */
class DateSelectAction extends AbstractAction {

    final DateFilterToolBar owner;

    DateSelectAction(final DateFilterToolBar owner, final String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (null == DateFilterToolBar.getOwner(owner)) return;
        owner.applyDateSelection("", null);
    }
}
