/*
 * Swing action that clears the label picks and rebuilds the view filter from the current selector
 * selection and filter values. It then refreshes the table rows and the config, in that order.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction
{

    ReloadAction(Config config, String label, LabelMap picks)
    {
        super(label);
        this.config = config;
        this.picks = picks;
    }

    public void actionPerformed(ActionEvent e)
    {
        picks.reset();
        config.view.setFilter(new ViewFilter(Config.getSelector(config).getSelection(), config.view.getFilterValues()));
        config.table.refreshRows(false, config.view);
        Config.refresh(config);
    }

    final LabelMap picks;
    final Config config;
}
