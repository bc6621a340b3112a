package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewModeAction extends AbstractAction {
  final ActionPanel owner;
  
  ViewModeAction(ActionPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent event) {
    if(SPVFrame.viewHolder.getActiveView() instanceof ValueListener) {
      ((ValueListener)SPVFrame.viewHolder.getActiveView()).accept(1);
    }
  }
}
