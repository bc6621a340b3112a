/*
 * One drawing step of a DrawList that outlines a circle, drawn only when DrawList.intersectsClip
 * accepts its bounding box.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Outline of a circle of radius r centred on (x, y).
 */
class DrawCircle extends Painter {
    float x, y, r;
    final DrawList owner;

    public DrawCircle(DrawList owner, float x, float y, float r) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.r = r;
    }

    @Override
    void paint(Graphics2D g) {
        int d = (int) (2 * r);
        // The box is one pixel wider than d because drawOval covers d+1 pixels. For example, r =
        // 2.5 at x = 10 gives d = 5 and a box 6 wide that starts at 7.
        Rectangle bounds = new Rectangle((int) (x - r), (int) (y - r), d + 1, d + 1);
        if (DrawList.intersectsClip(owner, g, bounds))
            g.drawOval((int) (x - r), (int) (y - r), d, d);
    }
}
