/*
 * Renders each combo entry as a label showing the icon that sits at the same position in
 * AnnotationDialog.getIcons() as the entry does in AnnotationDialog.getCombo(), so the combo and
 * the icon array must stay parallel. Colours come from the list, switching to its selection
 * colours for the selected cell.
 */
package com.brabeza.timeline;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboIconRenderer extends JLabel implements ListCellRenderer {

  /**
   * Label text used at the end of rendering when the matched icon is null.
   */
  private static final String noIconText = decode("");

  // Reverses the XOR encoding of the string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, so characters 0, 5 and 10 use 14 and character 7
      // uses 96.
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 2;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 49;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the pooled instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }

  public ComboIconRenderer() {
    // JLabel is transparent by default; without this the backgrounds set in the renderer would not
    // be painted.
    setOpaque(true);
    setHorizontalAlignment(JLabel.LEFT);
    setVerticalAlignment(JLabel.CENTER);
  }

  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    int flag = DrawList.FLAGx;
    int selected = indexOfItem(value);
    // LEADING puts the text before the icon.
    setHorizontalTextPosition(JLabel.LEADING);
    setText(" ");
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
      if (flag != 0) {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    if (selected < 0) {
      return this;
    }
    // An entry at combo position i uses icons[i], so the icon array must be at least as long as
    // the combo.
    ImageIcon icon = AnnotationDialog.getIcons()[selected];
    if (null != icon) {
      setIcon(icon);
      if (flag == 0) {
        return this;
      }
    }
    setText(noIconText);
    return this;
  }

  /**
   * Linear search by equals on each combo item, returning the first matching position or -1; with
   * items A, B, C and value B it returns 1, and every item must be non-null.
   */
  private int indexOfItem(Object selected) {
    int flag = DrawList.FLAGx;
    for (int i = 0; i < AnnotationDialog.getCombo().getItemCount(); i++) {
      boolean equal = AnnotationDialog.getCombo().getItemAt(i).equals(selected);
      if (flag != 0) {
        return equal ? 1 : 0;
      }
      if (equal) {
        return i;
      }
    }
    return -1;
  }
}
