package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.ListFactory;

class ComboSelectAction extends AbstractAction {
    final DateFilterToolBar owner;

    ComboSelectAction(final DateFilterToolBar owner, final String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        if (null == DateFilterToolBar.getOwner(this.owner)) {
            return;
        }
        final String status = (String) ((JComboBox) e.getSource()).getSelectedItem();
        LinkedList values = null;
        if (status.equals(DateFilterToolBar.statusAll) && !DateFilterToolBar.debugFlag) {
            values = null;
        } else if (status.equals(DateFilterToolBar.statusOption4)) {
            values = ListFactory.inProgress();
        } else if (status.equals(DateFilterToolBar.statusOption3)) {
            values = ListFactory.completed();
        } else if (status.equals(DateFilterToolBar.statusOption1)) {
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                DateInputDialog.show(SPVFrame.mainFrame, ColumnType.NUMBER);
                if (DateInputDialog.getResult() != 1) {
                    return;
                }
                final double value = Double.valueOf(DateInputDialog.getText());
                values = ListFactory.costGreaterThan(Math.max(0.0, value));
            }
        } else if (status.equals(DateFilterToolBar.statusOption2)) {
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                values = ListFactory.overBudget();
            }
        } else if (status.equals(DateFilterToolBar.statusOption5)) {
            values = ListFactory.notStarted();
        } else if (status.equals(DateFilterToolBar.statusOption7)) {
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                values = ListFactory.overallocated();
            }
        } else if (status.equals(DateFilterToolBar.statusOption6)) {
            values = ListFactory.late();
        }
        DateFilterToolBar.setCriteriaFor(owner, Field.STATUS, values);
    }
}
