/*
 * Action listener that empties the text of the icon label returned by
 * PreferencesDialog.getIconLabel(); the stored panel is never read.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener implements ActionListener {
    final PreferencesDialog panel;

    ClearTextListener(final PreferencesDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        PreferencesDialog.getIconLabel().setText("");
    }
}
