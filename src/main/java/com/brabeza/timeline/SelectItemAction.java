/*
 * A Swing action that removes the key at a fixed index from its LabelMap. It then rebuilds the
 * view filter from the selector's current selection and the existing filter values, refreshes the
 * table rows and refreshes the Config, in that order.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectItemAction extends AbstractAction {

    final LabelMap target;
    final Config owner;
    final int index;

    SelectItemAction(Config config, String name, LabelMap labelMap, int keyIndex) {

        super(name);
        owner = config;
        target = labelMap;
        index = keyIndex;

    }

    public void actionPerformed(ActionEvent event) {
        target.removeKey(index);
        owner.view.setFilter(new ViewFilter(Config.getSelector(owner).getSelection(), owner.view.getFilterValues()));
        owner.table.refreshRows(false, owner.view);
        Config.refresh(owner);
    }
}
