/*
 * Shared chart colours, given as RGB constants: a pale cyan and pure blue.
 */
package com.brabeza.timeline;

import java.awt.Color;

public interface ChartColors  
{
    final Color lightCyan = new Color(200, 255, 255);
    final Color blue = new Color(0, 0 , 255);
}
