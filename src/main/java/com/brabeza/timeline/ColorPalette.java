/*
 * Shared color constants for a white background and a pure red alert color.
 */
package com.brabeza.timeline;

import java.awt.Color;

public interface ColorPalette {

    public static final Color backgroundColor = new Color(255, 255, 255);
    public static final Color alertColor      = new Color(255, 0 ,   0);
}
