/*
 * Takes only whole numbers. A document filter strips non-digits from any text typed, pasted or
 * set, and rejects an edit that would leave more than nine characters. The field keeps its
 * preferred size.
 */
package com.brabeza.timeline;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes a whole number: digits only, no more than an int holds,
 * as wide as its columns.
 */
class IntegerField extends JTextField {

    /**
     * Nine digits always fit an int, while ten could pass 2147483647.
     */
    private static final int MAX_DIGITS = 9;

    IntegerField(String text, int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, string, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs)
                    throws BadLocationException {
                String digits = string == null ? "" : string.replaceAll("[^0-9]", "");
                // Works out the length after the edit. For example, 8 characters with 2 replaced
                // by 3 digits gives 9, which is accepted; a longer result drops the whole edit.
                if (fb.getDocument().getLength() - length + digits.length() <= MAX_DIGITS) {
                    fb.replace(offset, length, digits, attrs);
                }
            }
        });
        setText(text);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
