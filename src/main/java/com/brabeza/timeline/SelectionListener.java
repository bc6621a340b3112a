package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Resets the level of the owning panel to 0. */
class SelectionListener implements ActionListener {
	
		// Refers to the object owner whose state needs to be changed.
	final Panel toolbar;
	
	/* Constructor
	 * @param toolbar panel object to attach to
	 */ 
	 
	SelectionListener ( Panel toolbar ) {
		super();
		this.toolbar = toolbar;
	}
	
	/* actionPerformed
	 * Set the owner's level to 0.
	 */
	public void actionPerformed ( ActionEvent e ) {
		toolbar.setLevel( 0 );
	}
}
