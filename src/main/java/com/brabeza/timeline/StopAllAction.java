/*
 * An action that stops the calculations of the current view: a Config view through its own
 * stopAll, otherwise the task or resource usage view when it is the current one; any other view is
 * left alone.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Stops all calculation threads for whatever panel is currently selected. */
class StopAllAction extends AbstractAction {

	final ActionPanel owner;

	StopAllAction ( final ActionPanel owner, final String actionName, final Icon icon ) { 
		super( actionName, icon );
		this.owner = owner;
	}
	
	public void actionPerformed ( ActionEvent e ) {
		if ( SPVFrame.viewManager.getCurrentView() instanceof Config ) {
			((Config) SPVFrame.viewManager.getCurrentView()).stopAll();
		} else
		if ( SPVFrame.viewManager.getCurrentView() == SPVFrame.taskUsage ) {
			SPVFrame.taskUsage.stopAll();
		} else 
		if ( SPVFrame.viewManager.getCurrentView() == SPVFrame.resourceUsage ) {
			SPVFrame.resourceUsage.stopAll();
		}
	}
}
