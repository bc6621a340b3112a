/*
 * Hands the text of the clicked menu item to ActionPanel.selectItem for its owner; the event
 * source must be a JMenuItem, or the cast throws ClassCastException.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuItemAction extends AbstractAction {
	final ActionPanel owner;

	MenuItemAction(ActionPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ActionPanel.selectItem(owner, ((JMenuItem)event
				.getSource()).getText());
	}
}
