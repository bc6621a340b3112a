package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	// Copies the dialog's choice value into its icon label.
class DisplayListener implements ActionListener {
	final PreferencesDialog panel;
	DisplayListener( final PreferencesDialog panel ) {
		this.panel = panel;
	}
	public void actionPerformed( final ActionEvent e ) {
		PreferencesDialog.getIconLabel().setText( PreferencesDialog.getChoiceValueA() );
	}
}
