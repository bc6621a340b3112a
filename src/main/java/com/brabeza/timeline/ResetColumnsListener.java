package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Resets the owner's table when the action fires. */
class ResetColumnsListener implements ActionListener {
	
		// Refers to the object on whose behalf we are acting.
	final TablePanel owner;

		// Constructor
	ResetColumnsListener( TablePanel owner ) {
		super();
		this.owner = owner;
	}

		// Respond to the GUI event by resetting the owner's table.
	@Override
	public void actionPerformed ( ActionEvent e ) { 
		// Resets the table itself; ResetListener is the one that reads the rows again.
		owner.table.reset();
	}
}
