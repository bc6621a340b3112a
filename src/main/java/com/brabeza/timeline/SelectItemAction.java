package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectItemAction extends AbstractAction {

    final LabelMap target;
    final Config owner;
    final int index;

    SelectItemAction(Config config, String name, LabelMap labelMap, int keyIndex) {

        owner = config;
        target = labelMap;
        index = keyIndex;

        super(name);
    }

    public void actionPerformed(ActionEvent event) {
        target.removeKey(index);
        owner.view.setTask(new Task(Config.getModel(owner).getCurrent(), owner.view.getValue()));
        owner.display.update(false, owner.view);
        Config.refresh(owner);
    }
}
