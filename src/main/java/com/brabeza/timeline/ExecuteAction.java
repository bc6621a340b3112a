/*
 * Action that asks the current view to load its records when fired.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExecuteAction extends AbstractAction {

	ExecuteAction(ActionPanel panel, String name, Icon icon) {
		super(name, icon);
		
		owner = panel;
	}

	public void actionPerformed(ActionEvent e) {
		
		// Views that are not RecordLoaders have nothing to load, so the action does nothing for
		// them.
		if (!(SPVFrame.viewManager.getCurrentView() instanceof RecordLoader)) {
			return;
		}
		
		((RecordLoader) SPVFrame.viewManager.getCurrentView()).load();
		return;
	}

	final ActionPanel owner;
}
