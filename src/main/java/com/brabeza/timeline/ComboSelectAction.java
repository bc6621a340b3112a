/*
 * Combo box action that maps the selected status label to a criteria list from ListFactory and
 * installs that list as the STATUS criteria on the owning date filter toolbar. A null list clears
 * the status restriction.
 */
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
        // Nothing is changed while the toolbar has no owner.
        if (null == DateFilterToolBar.getOwner(this.owner)) {
            return;
        }
        final String status = (String) ((JComboBox) e.getSource()).getSelectedItem();
        LinkedList values = null;
        if (status.equals(DateFilterToolBar.statusAll) && !DateFilterToolBar.debugFlag) {
            values = null;
        } else if (status.equals(DateFilterToolBar.statusInProgress)) {
            values = ListFactory.inProgress();
        } else if (status.equals(DateFilterToolBar.statusCompleted)) {
            values = ListFactory.completed();
        } else if (status.equals(DateFilterToolBar.statusCostOver)) {
            // The cost, over-budget and overallocated lists are built only when isEnabledFor
            // returns false. Otherwise values stays null, and the STATUS criterion is cleared.
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                DateInputDialog.show(SPVFrame.mainFrame, ColumnType.NUMBER);
                // A dialog result other than 1 abandons the change and leaves the current criteria
                // untouched.
                if (DateInputDialog.getResult() != 1) {
                    return;
                }
                // Double.valueOf throws NumberFormatException on non-numeric text. Negative
                // thresholds are clamped to zero, so -5 becomes 0.0.
                final double value = Double.valueOf(DateInputDialog.getText());
                values = ListFactory.costGreaterThan(Math.max(0.0, value));
            }
        } else if (status.equals(DateFilterToolBar.statusOverBudget)) {
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                values = ListFactory.overBudget();
            }
        } else if (status.equals(DateFilterToolBar.statusNotStarted)) {
            values = ListFactory.notStarted();
        } else if (status.equals(DateFilterToolBar.statusOverallocated)) {
            if (!DateFilterToolBar.isEnabledFor(owner)) {
                values = ListFactory.overallocated();
            }
        } else if (status.equals(DateFilterToolBar.statusLate)) {
            values = ListFactory.late();
        }
        // A label that matches none of the branches above also arrives here with values null.
        DateFilterToolBar.setCriteriaFor(owner, Field.STATUS, values);
    }
}
