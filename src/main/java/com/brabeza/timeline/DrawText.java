/*
 * A DrawList step that draws one string. With a clip shape, it tests that shape and draws confined
 * to it; without one, it tests a box measured from the current font.
 */
package com.brabeza.timeline;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Text with its baseline starting at (x, y), optionally clipped to a shape.
 */
class DrawText extends Painter {
    String text;
    float x, y;
    Shape clip;
    final DrawList owner;

    public DrawText(DrawList owner, String text, float x, float y) {
        this(owner, text, x, y, null);
    }

    public DrawText(DrawList owner, String text, float x, float y, Shape clip) {
        this.owner = owner;
        this.text = text;
        this.x = x;
        this.y = y;
        this.clip = clip;
    }

    @Override
    void paint(Graphics2D g) {
        if (clip != null) {
            if (!DrawList.intersectsClip(owner, g, clip))
                return;
            // The previous clip is restored so that later steps in the list are not confined to
            // this shape.
            Shape oldClip = g.getClip();
            g.clip(clip);
            g.drawString(text, x, y);
            g.setClip(oldClip);
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        // The box starts one ascent above the baseline and is the font's full height. For example,
        // y = 20 with ascent 12 and height 16 spans 8 to 24.
        Rectangle bounds = new Rectangle((int) x, (int) y - fm.getAscent(), fm.stringWidth(text), fm.getHeight());
        if (DrawList.intersectsClip(owner, g, bounds))
            g.drawString(text, x, y);
    }
}
