/*
 * Action that, when fired, runs the shared SPVFrame.openHandler and ignores the event itself.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class OpenChooserAction extends AbstractAction {

	OpenChooserAction(ActionPanel panel, String text, Icon icon) {
		super(text, icon);
		owner = panel;
	}

	public void actionPerformed(ActionEvent e) {
		SPVFrame.openHandler.run();
	}

	final ActionPanel owner;
}
