/*
 * Highlight painter for Swing text components that draws a two-pixel underline beneath a range
 * instead of filling it. As a LayeredHighlighter layer painter it works through paintLayer, which
 * Swing calls for each view fragment of the range. A null color falls back to the editor's
 * selection color.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

public class UnderlineHighlighter extends LayeredHighlighter.LayerPainter 
{
  protected Color color;

  //------------------------------------------------------------------------------------------------------------------
  public UnderlineHighlighter(Color color)
  //------------------------------------------------------------------------------------------------------------------
  {
    this.color = color;
  }

  //------------------------------------------------------------------------------------------------------------------
  public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c)
  //------------------------------------------------------------------------------------------------------------------
  {

  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  public Shape paintLayer(Graphics g, int p0, int p1, Shape viewBounds, JTextComponent editor, View view)
  //------------------------------------------------------------------------------------------------------------------
  {
    g.setColor(color == null ? editor.getSelectionColor() : color);

    Rectangle segmentBounds = null;
    // When the highlight spans the whole view, the view's allocation is used as it is; otherwise
    // modelToView maps p0 to p1 to a shape covering only that part.
    if (p0 == view.getStartOffset() && p1 == view.getEndOffset()) 
    {
      if (viewBounds instanceof Rectangle) 
      {
        segmentBounds = (Rectangle) viewBounds;
      } 
      else 
      {
        segmentBounds = viewBounds.getBounds();
      }
    } else 
    {
      try 
      {
        Shape shape = view.modelToView(p0, Position.Bias.Forward, p1,Position.Bias.Backward, viewBounds);
        segmentBounds = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
      }
      catch (BadLocationException e) 
      {
        // Offsets that cannot be mapped draw nothing, and null reports that no area was painted.
        return null;
      }
    }

   
    FontMetrics fontMetrics = editor.getFontMetrics(editor.getFont());
    // Places the lines just below the text baseline, e.g. y 10, height 16 and descent 4 give 10 +
    // 16 - 4 + 1 = 23, so the lines fall on rows 23 and 24.
    int baseline = segmentBounds.y + segmentBounds.height - fontMetrics.getDescent() + 1;
    g.drawLine(segmentBounds.x, baseline, segmentBounds.x + segmentBounds.width, baseline);
    g.drawLine(segmentBounds.x, baseline + 1, segmentBounds.x + segmentBounds.width, baseline + 1);

    // Returns the whole segment rectangle as the painted area, not just the two underline rows.
    return segmentBounds;
  }

}
