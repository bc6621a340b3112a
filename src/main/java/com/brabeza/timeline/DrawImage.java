/*
 * A DrawList step that draws an image with its top-left corner at (x, y). It is culled through
 * DrawList.intersectsClip when the image's size is known.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

class DrawImage extends Painter {
    Image image;
    float x, y;
    ImageObserver observer;
    final DrawList owner;

    public DrawImage(DrawList owner, Image image, float x, float y, ImageObserver observer) {
        this.owner = owner;
        this.image = image;
        this.x = x;
        this.y = y;
        this.observer = observer;
    }

    @Override
    void paint(Graphics2D g) {
        // Both sizes come back negative until the image has loaded; the observer given here is the
        // one notified as it loads.
        int w = image.getWidth(observer);
        int h = image.getHeight(observer);
        // size not known yet (image still loading): draw without culling
        if (w >= 0 && h >= 0 && !DrawList.intersectsClip(owner, g, new Rectangle((int) x, (int) y, w, h)))
            return;
        g.drawImage(image, (int) x, (int) y, observer);
    }
}
