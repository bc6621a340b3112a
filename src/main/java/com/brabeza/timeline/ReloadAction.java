package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction
{

    ReloadAction(Config config1, String x, LabelMap lm)
    {
        super(x);
        config = config1;
        task = lm;
    }

    public void actionPerformed(ActionEvent e)
    {
        task.reset();
        config.view.setFilter(new ViewFilter(Config.getSelector(config).getSelection(), config.view.getFilterValues()));
        config.table.refreshRows(false, config.view);
        Config.refresh(config);
    }

    final LabelMap task;
    final Config config;
}
