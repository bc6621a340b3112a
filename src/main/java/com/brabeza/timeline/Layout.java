package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preferences dialog's "save password" check box: shows or hides the password field.
 */
class Layout implements ActionListener {
    final PreferencesDialog owner;

    Layout(PreferencesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.refreshSecurity();
    }
}
