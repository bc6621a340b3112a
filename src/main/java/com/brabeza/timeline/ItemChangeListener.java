package com.brabeza.timeline;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * The preferences dialog's unit box (sessions, days): shows the count kept for the unit chosen.
 */
class ItemChangeListener implements ItemListener {
    final PreferencesDialog owner;

    ItemChangeListener(PreferencesDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean days = ((JComboBox<?>) e.getSource()).getSelectedIndex() == 1;
            int count = days ? PreferencesDialog.getDayCount() : PreferencesDialog.getSessionCount();
            PreferencesDialog.getCountField().setText(Integer.toString(count));
        }
    }
}
