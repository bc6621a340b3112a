/*
 * Base class for objects that draw themselves onto a supplied Graphics2D.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;

abstract class Painter {
    abstract void paint(Graphics2D g2d);
}
