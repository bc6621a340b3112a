package com.brabeza.timeline;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The preferences dialog's separator box: lists the date formats with the separator
 * chosen. The setting itself changes only when the dialog's OK saves it.
 */
class DateFormatItemListener implements ItemListener {
    final PreferencesDialog owner;
    // the separator in use when the page was built
    final String separator;

    DateFormatItemListener(PreferencesDialog owner, String separator) {
        this.owner = owner;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            String saved = AppContext.getDateSeparator().getValue();
            AppContext.getDateSeparator().setValue((String) PreferencesDialog.getSeparatorCombo().getSelectedItem());
            PreferencesDialog.refreshDates();
            AppContext.getDateSeparator().setValue(saved);
        }
    }
}
