/*
 * Painter step that sets a Graphics2D's paint to the stored color, so drawing calls made on that
 * same Graphics2D afterwards use it. The constructor also keeps the DrawList it was created for in
 * owner.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Graphics2D;

class ColorPainter extends Painter{

  /**
   * Not final, so the color can be changed after construction; paint reads it on each call.
   */
  Color color;
  final DrawList owner;

  //------------------------------------------------------------------------------------------------------------------
  public ColorPainter(DrawList owner, Color color)
  //------------------------------------------------------------------------------------------------------------------
  {
    this.owner = owner;
    this.color = color;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  void paint(Graphics2D g)
  //------------------------------------------------------------------------------------------------------------------
  {
    g.setPaint(color);
  }
}
