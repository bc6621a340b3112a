/*
 * Fills a polygon onto a Graphics2D, skipping the fill when its bounding rectangle from
 * DrawList.boundsOf misses the clip as tested by DrawList.intersectsClip.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PolygonShape extends Painter {
    int[] xPoints;
    
    int[] yPoints;
    
    int pointCount;
    
    final DrawList owner;
    
    /**
     * Keeps the caller's arrays themselves, so later changes to them alter what is painted; only
     * the first pointCount entries form vertices.
     */
    public PolygonShape(DrawList owner, int[] xPoints, int[] yPoints, int pointCount) {
        this.owner = owner;
        this.xPoints = xPoints;
        this.yPoints = yPoints;
        this.pointCount = pointCount;
    }
    
    @Override
    void paint(Graphics2D g) {
        Rectangle bounds = DrawList.boundsOf(owner, xPoints, yPoints, pointCount);
        if (DrawList.intersectsClip(owner, g, bounds)) {
            g.fillPolygon(xPoints, yPoints, pointCount);
        }
    }
}
