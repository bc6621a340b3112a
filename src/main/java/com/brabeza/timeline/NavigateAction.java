/*
 * Swing action that selects the frame's navigate button, resets the shared timeline, then posts
 * code 11 with no argument.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class NavigateAction extends AbstractAction {
  final SPVFrame frame;

  NavigateAction(SPVFrame owner, String title, Icon icon) {
    super(title, icon);
    frame = owner;
  }

  public void actionPerformed(ActionEvent e) {
    SPVFrame.getNavigateButton(frame).setSelected(true);
    SPVFrame.getTimeline().reset();
    SPVFrame.post(11, null);
  }
}
