package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the dialog's fourth style choice into its icon label.
 */
class StyleRadioListener4 implements ActionListener {
    final PreferencesDialog panel;

    StyleRadioListener4(PreferencesDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getChoiceValueC());
    }
}
