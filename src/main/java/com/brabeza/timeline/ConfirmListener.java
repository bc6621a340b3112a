package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** ConfirmListener
  * Stores the trimmed input of the ConfirmDialog, hides the dialog and
  * updates the EntryDialog accordingly.
  */
class ConfirmListener implements ActionListener {
		
		// Refers to the ConfirmDialog panel this object belongs to
	final ConfirmDialog dialog;
	
	ConfirmListener ( final ConfirmDialog dialog ) {
		super();
		this.dialog = dialog;
	}
	
	/** actionPerformed
	  * Save the input and close the ConfirmDialog.
	  */
	public void actionPerformed ( ActionEvent e ) {
		ConfirmDialog.setText( ConfirmDialog.getInputField().getText().trim() );
		ConfirmDialog.getDialog().setVisible( false );
		EntryDialog.setAlternateLabel ( ConfirmDialog.getValue().length() > 0 );
	}
}
