package com.brabeza.timeline;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * A date input of the progress entry form, of the form's narrow field size, or as
 * wide as a date with a four-digit year where the font needs more.
 */
class DateField extends JTextField {
    final EntryDialog owner;

    DateField(EntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = EntryDialog.getNarrowSize();
        Insets insets = getInsets();
        int width = getFontMetrics(getFont()).stringWidth("00/00/0000") + insets.left + insets.right + 2;
        return new Dimension(Math.max(size.width, width), size.height);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
