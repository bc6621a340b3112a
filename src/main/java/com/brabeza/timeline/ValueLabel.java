package com.brabeza.timeline;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size that shows a value or its caption.
 */
class ValueLabel extends JLabel {

    ValueLabel(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    // a label of this size showing the text in the font
    ValueLabel(String text, Dimension size, Font font) {
        this(size.width, size.height);
        setText(text);
        setFont(font);
    }
}
