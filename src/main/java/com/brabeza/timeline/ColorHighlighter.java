/*
 * Swing text highlighter that underlines ranges in one colour per instance. addColorHighlight adds
 * a range with the painter picked in the constructor, and layered drawing cannot be turned off.
 */
package com.brabeza.timeline;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {

    private static final String text = decode("");

    /**
     * Built with a null colour and shared by every instance whose constructor receives null, so
     * those instances reuse one painter object.
     */
    protected static final Highlighter.HighlightPainter defaultPainter = new UnderlineHighlighter(null);

    protected Highlighter.HighlightPainter painter;

    public ColorHighlighter(Color color) {
        painter = (color == null ? defaultPainter : new UnderlineHighlighter(color));
    }

    /**
     * Reverses the XOR encoding of the class's message strings.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the tag from DefaultHighlighter.addHighlight, which the caller needs in order to
     * remove or change this highlight later. Offsets outside the document raise
     * BadLocationException.
     */
    public Object addColorHighlight(int i, int j) throws BadLocationException {
        return addHighlight(i, j, painter);
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        // Passing false always throws IllegalArgumentException, so the highlighter stays in
        // layered mode. True is passed on to the superclass.
        if (newValue == false) {
            throw new IllegalArgumentException(text);
        }
        super.setDrawsLayeredHighlights(true);
    }
}
