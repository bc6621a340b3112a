/*
 * A drawable rounded rectangle that fills itself into a graphics context only when its integer
 * bounds meet the clip, as judged by the DrawList.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class RoundRectShape extends Painter {
	  
    float x, y, width, height, arcWidth, arcHeight;
	final DrawList painter;
	
	public RoundRectShape(DrawList painter, float x, float y,
	      float width, float height, float arcWidth, float arcHeight) {
	    super();
		this.painter = painter;
	  
	    this.x = x;
	    this.y = y;
	    // Adding 0.5 makes the later int casts round non-negative sizes to the nearest pixel: 9.6
	    // becomes 10.1 and draws as 10; x and y are only truncated.
	    this.width = width + 0.5f;
	    this.height = height + 0.5f;
		this.arcWidth = arcWidth + 0.5f;
	    this.arcHeight = arcHeight + 0.5f;
	  }
	
	/**
	 * Fills the rounded rectangle if its bounds are visible.
	 * @param g graphics context to paint into
	 */
	@Override
    void paint ( Graphics2D g ) { 
		Rectangle bounds = new Rectangle ( (int) x, (int) y, (int) width, (int) height );
		if ( DrawList.intersectsClip ( painter, g, bounds ) ) {
			g.fillRoundRect ( (int) x, (int) y, (int) width, (int) height, (int) arcWidth, (int) arcHeight );
		}
	}
}
