package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the first page of the owning panel. */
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
	 * Show the owner's first page.
	 */
	public void actionPerformed ( ActionEvent e ) {
		toolbar.setPageIndex( 0 );
	}
}
