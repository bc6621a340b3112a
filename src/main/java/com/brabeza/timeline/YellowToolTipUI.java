/*
 * Draws a tooltip on a pale yellow background by stamping a JTextArea through a CellRendererPane.
 * getPreferredSize builds and sizes that text area from the tip text and the tooltip's column and
 * fixed-width settings, and paint draws it, so sizing must happen before painting. The text area
 * and current tooltip are static, shared by every instance.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

class YellowToolTipUI extends BasicToolTipUI {
  static JToolTip toolTip;
  protected CellRendererPane rendererPane;
  static final Color background = new Color(255, 252, 196);
  /**
   * Replaced on each size query with non-null text; paint uses whichever tip was sized last.
   */
  private static JTextArea textArea;


  public static ComponentUI createUI(JComponent c) {
    return new YellowToolTipUI();
  }


  public YellowToolTipUI() {
  }


  public void installUI(JComponent c) {
    super.installUI(c);
    toolTip = (JToolTip) c;
    rendererPane = new CellRendererPane();
    c.add(rendererPane);
  }


  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    c.remove(rendererPane);
    rendererPane = null;
  }


  public void paint(Graphics g, JComponent c) {
    Dimension size = c.getSize();
    textArea.setBackground(background);
    int width = size.width - 1;  // get rid of the border
    int height = size.height - 1;
    rendererPane.paintComponent(g, textArea, c, 1, 1, width, height, true);
  }


  public Dimension getPreferredSize(JComponent c) {
    int mins = DrawList.FLAGx;
    String tipText = ((JToolTip) c).getTipText();
    if (tipText == null) {
      return new Dimension(0, 0);
    }

    textArea = new JTextArea(tipText);
    rendererPane.removeAll();
    rendererPane.add(textArea);
    textArea.setWrapStyleWord(true);
    // The component must be an ExtendedToolTip or these casts throw.
    int width = ((ExtendedToolTip) c).getFixedWidth();
    int columns = ((ExtendedToolTip) c).getColumns();
    if (columns > 0) {
      // short tips stay on a single line
      if (tipText.length() < 80) {
        textArea.setLineWrap(false);
      }
      if (tipText.length() >= 80 || mins != 0) {
        textArea.setColumns(columns);
        // Width is reset before wrapping so the preferred size is computed for the set column
        // count, then applied. Example: a 120-character tip with 40 columns and a zero flag wraps
        // at 40 columns and returns that size plus one pixel each way.
        textArea.setSize(0, 0);
        textArea.setLineWrap(true);
        textArea.setSize(textArea.getPreferredSize());
      }
      if (mins == 0) {
        Dimension d1 = textArea.getPreferredSize();
        d1.height++;
        d1.width++;
        return d1;
      }
    }
    if (width > 0) {
      textArea.setLineWrap(true);
      Dimension d2 = textArea.getPreferredSize();
      d2.width = width;
      d2.height++;
      textArea.setSize(d2);
      if (mins != 0) {
        textArea.setLineWrap(false);
      }
    } else {
      textArea.setLineWrap(false);
    }

    Dimension d = textArea.getPreferredSize();
    d.height++;
    d.width++;
    return d;
  }


  /**
   * Min and max equal the preferred size, so the tip has a fixed size and each query with text
   * rebuilds the text area.
   */
  public Dimension getMinimumSize(JComponent c) {
    return getPreferredSize(c);
  }


  public Dimension getMaximumSize(JComponent c) {
    return getPreferredSize(c);
  }
}
