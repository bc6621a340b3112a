/*
 * Paints one string horizontally centred on x with its baseline at y, as an entry of a DrawList
 * whose drawAll calls paint in list order. When a clip shape is set, the text is drawn inside that
 * clip. Otherwise a box around the text is first tested against the list's culling check.
 */
package com.brabeza.timeline;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class CenteredText extends Painter
    {
    String text;
    float x, y;
    Shape clip;
    final DrawList list;

    public CenteredText(DrawList parent, String text, float x, float y)
        {
        super();
        this.list = parent;
        this.text = text;
        this.x = x;        
        this.y = y;
        this.clip = null;
        }

    void paint(Graphics2D g)
        {
        // A set clip that misses the current graphics clip skips all font measuring and drawing.
        if (clip != null && !DrawList.intersectsClip(list, g, clip))
            return;

        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(text);
        int h = fm.getHeight();

        Shape oldClip = null;
        // w / 2 is integer division before the float subtraction: a width of 7 at x 100 gives left
        // 97.
        float left = x - w / 2;
        if (clip != null)
           {
           oldClip = g.getClip();
           g.clip(clip);
           }
        else
            {
            Rectangle bounds = new Rectangle((int)left, (int)y, w, h);
            if (!DrawList.intersectsClip(list, g, bounds))
                return ;            
            }

        g.drawString(text, left, y);
        // Restores the clip saved before g.clip narrowed it, so later painters in the list are not
        // confined to this text's clip.
        if (clip != null)
            g.setClip(oldClip);
        }
    }
