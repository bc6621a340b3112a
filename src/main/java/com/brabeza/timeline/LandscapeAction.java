/*
 * Switches the owner to landscape when it is not already landscape, applies the new orientation,
 * then stores the choice in AppSettings under the owner's orientation key; triggering it while
 * landscape does nothing.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class LandscapeAction extends AbstractAction {
	final OwnerHolder owner;

	LandscapeAction(OwnerHolder owner, String name, Icon icon) {
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		if(!owner.isLandscape()) {
      OwnerHolder.setOrientation(owner, Orientation.LANDSCAPE);
      OwnerHolder.applyOrientation(owner);
      AppSettings.getInstance().setOrientation(OwnerHolder.getOrientationKey(owner), true);
		}
	}
}
