/*
 * Sends the value 1 to SPVFrame.viewManager's current view through ValueListener.accept, and does
 * nothing when that view does not implement ValueListener.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewModeAction extends AbstractAction {
  final ActionPanel owner;
  
  ViewModeAction(ActionPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent event) {
    if(SPVFrame.viewManager.getCurrentView() instanceof ValueListener) {
      ((ValueListener)SPVFrame.viewManager.getCurrentView()).accept(1);
    }
  }
}
