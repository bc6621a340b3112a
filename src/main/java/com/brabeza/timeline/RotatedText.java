/*
 * Draw-list item that paints a string rotated by an angle in radians, about a given pivot or about
 * the origin. It does this by drawing with a transformed font rather than by changing the
 * transform of the Graphics2D.
 */
package com.brabeza.timeline;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

class RotatedText extends Painter {

    String text;
    double x, y;
    double angle;
    Font font;
    /**
     * These are boxed so that null can mean no pivot. Both must be non-null for the pivot rotation
     * to apply.
     */
    Double pivotX, pivotY;
    final DrawList outer;

    public RotatedText(DrawList drawList, String text, double x, double y, double angle, Font font, Double pivotX, Double pivotY) {
        this.outer = drawList;
        this.text = text;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.font = font;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    void paint(Graphics2D g) {

        boolean halt = DrawList.FLAGx != 0;

        AffineTransform trAtX = AffineTransform.getTranslateInstance(x, y);
        AffineTransform m = new AffineTransform();

        m.setToIdentity();

        // With a pivot, the rotation turns about (pivotX, pivotY). When DrawList.FLAGx is nonzero,
        // this branch also flips SPVFrame.stateFlag and adds a second rotation about the origin.
        if (pivotX != null && pivotY != null) {
            m.rotate(angle, pivotX, pivotY);
            if (halt) {
                SPVFrame.stateFlag = !SPVFrame.stateFlag;
                m.rotate(angle);
            }
        } else {
            m.rotate(angle);
        }

        // The transform is rotation times translation, so (x, y) is translated and then rotated.
        // For example, an angle of π/2 with no pivot and x = 10, y = 0 puts the text origin at (0,
        // 10). The string is therefore drawn at 0,0 and placed entirely by the font.
        m.concatenate(trAtX);

        g.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g.setRenderingHint(
                RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        g.setRenderingHint(
                RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        // The previous font is restored afterwards so the rotated font does not reach later
        // painters. The rendering hints set above are left in place.
        Font save = g.getFont();

        g.setFont(font.deriveFont(m));
        g.drawString(text, 0, 0);
        g.setFont(save);
    }
}
