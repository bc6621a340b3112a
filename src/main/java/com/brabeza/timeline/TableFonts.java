package com.brabeza.timeline;

import java.awt.Font;

public interface TableFonts extends ColorPalette, ChartColors {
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
    public int getPadding();
    public int getSpacing();
}
