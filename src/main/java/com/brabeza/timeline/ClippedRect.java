/*
 * Painter that fills a float-positioned rectangle, cut to whole pixels, only when it intersects
 * the owner's clip.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ClippedRect extends Painter {
    float x;
    float y;
    float width;
    float height;
    final DrawList owner;

    public ClippedRect(final DrawList owner, final float x, final float y, final float width, final float height) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        // Adding half a pixel makes the later int cast round rather than truncate: for example,
        // 9.6 becomes 10.1 and paints 10 pixels.
        this.width = width + 0.5f;
        this.height = height + 0.5f;
    }

    @Override
    void paint(final Graphics2D g) {
        final Rectangle rect = new Rectangle((int) this.x, (int) this.y, (int) this.width, (int) this.height);
        if (DrawList.intersectsClip(this.owner, g, rect)) {
            g.fillRect((int) this.x, (int) this.y, (int) this.width, (int) this.height);
        }
    }
}
