/*
 * Tooltip whose UI comes from YellowToolTipUI. That UI is set at construction and again whenever
 * Swing calls updateUI, so a look-and-feel change does not bring back the default tooltip UI. It
 * also holds a column count and a fixed width for other code to read.
 */
package com.brabeza.timeline;

import javax.swing.JToolTip;

public class ExtendedToolTip extends JToolTip {

  protected int columns = 0;
  protected int fixedWidth = 0;

  public ExtendedToolTip() {
    updateUI();
  }

  @Override
  public void updateUI() {
    setUI(YellowToolTipUI.createUI(this));
  }

  //------------------------------------------------------------------------------------------------------------------
  public void setColumns(int columnCount) // sets the columns and clears the fixed width
  //------------------------------------------------------------------------------------------------------------------
  {
    // A new column count always resets fixedWidth to 0, so the two settings don't stay set
    // together through this method.
    columns = columnCount;
    fixedWidth = 0;
  }

  //------------------------------------------------------------------------------------------------------------------
  public int getColumns()
  //------------------------------------------------------------------------------------------------------------------
  {
    return columns;
  }

  //------------------------------------------------------------------------------------------------------------------
  public int getFixedWidth()
  //------------------------------------------------------------------------------------------------------------------
  {
    return fixedWidth;
  }
}
