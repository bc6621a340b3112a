/*
 * Turns the resource chosen in a combo box into a resource filter on the owning DateFilterToolBar,
 * and does nothing when that toolbar has no owner.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

class LoadItemsAction extends AbstractAction {

    final DateFilterToolBar owner;

    LoadItemsAction(DateFilterToolBar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        LinkedList resources = null;

        if (null != DateFilterToolBar.getOwner(owner)) {

            String resource = (String) ((JComboBox) e.getSource())
                    .getSelectedItem();
            // No selection, or the all-resources entry, clears the filter with null. When
            // debugFlag is set the value is parsed anyway.
            if (null == resource || resource.equals(DateFilterToolBar.resourceAll)) {
                resources = null;
                if (DateFilterToolBar.debugFlag)
                    resources = DateFilterToolBar.parseRangesFor(owner, resource);
            } else resources = DateFilterToolBar.parseRangesFor(owner, resource);

            // Skipped while the toolbar is refreshing, so events fired during a refresh leave the
            // criteria unchanged.
            if (!DateFilterToolBar.isRefreshing(owner))
                DateFilterToolBar.setCriteriaFor(owner, Field.RESOURCE, resources);
        }
    }
}
