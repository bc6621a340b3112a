/*
 * Keeps one straight line's end points for its DrawList and draws the line when painted, but only
 * where the line's bounds meet the graphics clip.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Created by DrawList.addLine, for a line from (x1, y1) to (x2, y2).
 */
class DrawOval extends Painter {
    float x1, y1, x2, y2;
    final DrawList owner;

    public DrawOval(DrawList owner, float x1, float y1, float x2, float y2) {
        this.owner = owner;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    void paint(Graphics2D g) {
        // The float end points are cut to whole pixels here and in drawLine, so the bounds test
        // and the drawn line agree.
        Rectangle bounds = DrawList.boundsOf(owner, (int) x1, (int) y1, (int) x2, (int) y2);
        if (DrawList.intersectsClip(owner, g, bounds))
            g.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
    }
}
