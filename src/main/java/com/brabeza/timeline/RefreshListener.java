/*
 * Action listener that calls PreferencesDialog.refreshDates on every action; that call is static,
 * so the stored owner dialog is not passed to it.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    final PreferencesDialog owner;

    RefreshListener(PreferencesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.refreshDates();
    }
}
