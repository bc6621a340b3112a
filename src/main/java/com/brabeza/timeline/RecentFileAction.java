/*
 * Menu action that reopens a remembered path and records it in history.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RecentFileAction extends AbstractAction {
  final String path;
  final ActionPanel owner;

  RecentFileAction(ActionPanel panel, String label, Icon icon, String url) {
    super( label,icon);
    owner = panel;
    path = url;
  }

  public void actionPerformed(ActionEvent event) {
    // The path is opened first, then added to history and the history refreshed, so the list
    // reflects this use.
    SPVFrame.openFile(path);
    SPVFrame.history.add(path);
    SPVFrame.history.update();
  }
}
