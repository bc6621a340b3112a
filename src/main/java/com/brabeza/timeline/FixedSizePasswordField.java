/*
 * A password field whose preferred, minimum and maximum sizes are all the one size from
 * PreferencesDialog.getSizeHint, so layout managers neither stretch nor shrink it.
 */
package com.brabeza.timeline;

import java.awt.Dimension;

import javax.swing.JPasswordField;

class FixedSizePasswordField extends JPasswordField {
  final PreferencesDialog owner;
  
  FixedSizePasswordField(PreferencesDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public Dimension getPreferredSize() {
    return PreferencesDialog.getSizeHint();
  }
  
  @Override
  public Dimension getMaximumSize() {
    return PreferencesDialog.getSizeHint();
  }
  
  @Override
  public Dimension getMinimumSize() {
    return PreferencesDialog.getSizeHint();
  }
}
