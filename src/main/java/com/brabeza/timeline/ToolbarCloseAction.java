/*
 * A toolbar action built with a caption and icon; running it calls the static
 * `ActionPanel.closeView()`.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * @see ActionPanel
 * @see  #actionPerformed( ActionEvent ev ) 
 */
class ToolbarCloseAction extends AbstractAction {
	final ActionPanel owner;
	
	ToolbarCloseAction( ActionPanel owner, String caption, Icon icon ){
		super( caption, icon );
		this.owner = owner;
	}
	
	public void actionPerformed( ActionEvent ev ){
     
     ActionPanel.closeView();
	}
}
