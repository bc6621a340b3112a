/*
 * Turns the level box's choice into the level filter. A numeric choice becomes one criterion that
 * keeps tasks whose field 8 is at most that number. The all or none entry, or no selection, passes
 * a null list instead.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.ListFactory;
import com.brabeza.Operator;

/**
 * Shows the tasks down to the outline level chosen in the level box.
 */
class LevelSelectAction extends AbstractAction {

    final DateFilterToolBar owner;

    LevelSelectAction(final DateFilterToolBar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Does nothing while the toolbar has no owner.
        if (null == DateFilterToolBar.getOwner(owner)) return;
        String level = (String) ((JComboBox) e.getSource()).getSelectedItem();
        LinkedList<ListFactory> levels = null;
        // Any other choice must be numeric, or Integer.valueOf below throws.
        if (level != null && !level.equals(DateFilterToolBar.levelAll) && !level.equals(DateFilterToolBar.levelNone)) {
            levels = new LinkedList<ListFactory>();
            levels.add(new ListFactory(8, Operator.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(level), null, true));
        }
        // Not applied while the toolbar reports that it is refreshing.
        if (!DateFilterToolBar.isRefreshing(owner))
            DateFilterToolBar.setCriteriaFor(owner, Field.LEVEL, levels);
    }
}
