/*
 * Shares two fonts in the desktop font's family and box colors from the inherited palettes, and
 * asks implementers for their full width and height.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Font;

public interface TableFonts extends ColorPalette, ChartColors {
	/**
	 * Interface fields are static and final, so each font is built once, when the interface
	 * initializes.
	 */
	public Font boldFont = new Font(
		DesktopUtils.getFont().getName(),
		Font.BOLD,
		12
	);

    public Font smallFont = new Font(
            DesktopUtils.getFont().getName(),
            Font.PLAIN,
            11
    );
    // a network diagram box's fill and frame: critical tasks, the others
    public Color VISIBLE_COLOR = backgroundColor;
    public Color VISIBLE_ACCENT_COLOR = alertColor;
    public Color HIDDEN_COLOR = lightCyan;
    public Color HIDDEN_ACCENT_COLOR = blue;

    public int getFullWidth();
    public int getFullHeight();
}
