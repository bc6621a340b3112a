/*
 * Draws the outline of a rectangle whose float coordinates are truncated to ints. The draw is
 * skipped when DrawList.intersectsClip reports that the rectangle lies outside the owning list's
 * current clip.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class OutlineRect extends Painter{
    float x,y,width,height;
    final DrawList owner;

    public OutlineRect(DrawList owner, float x, float y, float width, float height) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    void paint(Graphics2D g2d) {
        Rectangle r = new Rectangle((int)x,(int)y,(int)width,(int)height);
        if(DrawList.intersectsClip(owner, g2d, r))
            g2d.drawRect((int)x,(int)y,(int)width,(int)height);
    }
}
