/*
 * A DrawList step that fills an arc of the given bounds and angles, drawn only when
 * DrawList.intersectsClip accepts its bounding box.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class FillArc extends Painter {
    float x, y, width, height, startAngle, arcAngle;
    final DrawList owner;

    public FillArc(DrawList owner, float x, float y, float width, float height, float startAngle, float arcAngle) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        // Half a pixel is added before the later int truncation, so a size of 9.6 becomes 10
        // rather than 9, while 9.4 stays 9.
        this.width = width + 0.5f;
        this.height = height + 0.5f;
        this.startAngle = startAngle;
        this.arcAngle = arcAngle;
    }

    @Override
    void paint(Graphics2D g) {
        Rectangle bounds = new Rectangle((int) x, (int) y, (int) width, (int) height);
        if (DrawList.intersectsClip(owner, g, bounds))
            g.fillArc((int) x, (int) y, (int) width, (int) height, (int) startAngle, (int) arcAngle);
    }
}
