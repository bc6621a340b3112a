/*
 * Forwards every scrollbar adjustment to its TimelineView by calling refresh(false), so the view
 * is refreshed at each scroll step.
 */
package com.brabeza.timeline;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener {

  final TimelineView owner;

  ScrollListener(TimelineView owner) {
    this.owner = owner;
  }

  //------------------------------------------------------------------------------------------------------------------
  public void adjustmentValueChanged(AdjustmentEvent e)     // called when scrolling occurs
  //------------------------------------------------------------------------------------------------------------------
  {
    owner.refresh(false);
  }
}
