/*
 * Handles an action by passing the tasks currently selected in AppSettings to a new
 * HoldingSelectionDialog through populate.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ExportActionListener implements ActionListener {
  final OwnerHolder owner;

  ExportActionListener(OwnerHolder owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Vector values = AppSettings.getInstance().getSelectedTasks();
    new HoldingSelectionDialog().populate(values);
  }
}
