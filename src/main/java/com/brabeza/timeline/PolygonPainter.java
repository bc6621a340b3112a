/*
 * Draws the outline of a polygon from the first count points of xs and ys. The draw is skipped
 * when the polygon's bounds, as computed by DrawList, miss the graphics clip.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PolygonPainter extends Painter {

    int[] xs;
    int[] ys;
    int count;

    final DrawList panel;

    public PolygonPainter(DrawList container, int[] xs, int[] ys, int count) {
        panel = container;
        // The arrays are kept by reference, so changes made to them later show up on the next
        // paint.
        this.xs = xs;
        this.ys = ys;
        this.count = count;
    }

    @Override
    void paint(Graphics2D g) {

        Rectangle rect = DrawList.boundsOf(this.panel, xs, ys, count);
        if (!DrawList.intersectsClip(this.panel, g, rect)) {
            return;
        }

        g.drawPolygon(xs, ys, count);
    }
}
