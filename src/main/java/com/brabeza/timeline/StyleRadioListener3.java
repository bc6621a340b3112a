package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the dialog's third style choice into its icon label.
 */
class StyleRadioListener3 implements ActionListener {
    final PreferencesDialog panel;

    StyleRadioListener3(PreferencesDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getChoiceValueB());
    }
}
