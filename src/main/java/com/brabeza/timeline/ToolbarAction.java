/*
 * A toolbar action built with a caption and icon; running it calls
 * `DesktopUtils.chooseAndSaveFile()`.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * @see ActionPanel
 * @see  #actionPerformed( ActionEvent ev ) 
 */
class ToolbarAction extends AbstractAction {
	final ActionPanel owner;
	
	ToolbarAction( ActionPanel owner, String caption, Icon icon ){
		super( caption, icon );
		this.owner = owner;
	}
	
	public void actionPerformed( ActionEvent ev ){
      DesktopUtils.chooseAndSaveFile();
	}
}
