package com.brabeza.timeline;

import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Sets the current font on the graphics context.
 */
class FontOperation extends Painter
{
    Font font;
    final DrawList parent;

    @Override
    void paint(Graphics2D g)
    {
        g.setFont(font);
    }



    public FontOperation(DrawList parent, Font font)
    {
        super();
        this.parent = parent;
        this.font = font;
    }
}
