package com.brabeza.timeline;

import javax.swing.JToolTip;

public class ExtendedToolTip extends JToolTip {

  protected int index = 0;
  protected int offset = 0;

  public ExtendedToolTip() {
    updateUI();
  }

  @Override
  public void updateUI() {
    setUI(YellowToolTipUI.createUI(this));
  }

  //------------------------------------------------------------------------------------------------------------------
  public void setIndex(int submissionIndex) // sets the index and clears the offset
  //------------------------------------------------------------------------------------------------------------------
  {
    index = submissionIndex;
    offset = 0;
  }

  //------------------------------------------------------------------------------------------------------------------
  public int getIndex()
  //------------------------------------------------------------------------------------------------------------------
  {
    return index;
  }

  //------------------------------------------------------------------------------------------------------------------
  public int getOffset()
  //------------------------------------------------------------------------------------------------------------------
  {
    return offset;
  }
}
