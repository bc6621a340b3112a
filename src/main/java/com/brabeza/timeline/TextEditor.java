package com.brabeza.timeline;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * A task's box in the network diagram: the name over its start, finish, id, duration,
 * % complete and resources, framed in the task's colour. The summary and milestone
 * boxes change its outline.
 */
class TextEditor extends ChartComponent {

    TextEditor(FieldDescriptor source, GraphPanel controller) {
        super(source, controller);
    }

    // the width at full size
    public int getFullWidth() {
        return 220;
    }

    // the height at full size, with room under the outline for its line
    public int getFullHeight() {
        return 76;
    }

    // the corners of the outline
    int[] outlineX() {
        // The corners 219 and 73 are the last pixel column and row inside the 220 by 76 box, so
        // the outline stays within it.
        return new int[] {0, 219, 219, 0};
    }

    int[] outlineY() {
        return new int[] {0, 0, 73, 73};
    }

    // the box filled with the first colour, framed in the second; its body grey while selected
    public void setColors(Color fill, Color line) {
        // At the full width body is 0, so left is 6. The left column's texts get 144 - 6 - 4 = 134
        // pixels and the right column's get 214 - 144 = 70.
        int body = getFullWidth() - 220;
        int left = body + 6;
        int middle = 144;
        int right = 214;
        FontMetrics small = getFontMetrics(smallFont);
        this.drawing.addText(true, truncateToWidth(small, null, source.getResources(), right - middle), middle, 67);
        this.drawing.addText(true, truncateToWidth(small, null, Messages.localize("details.duration") + ": " + source.getDuration(), middle - left - 4), left, 67);
        this.drawing.addText(true, source.getPercentComplete() + "%", middle, 52);
        this.drawing.addText(true, truncateToWidth(small, null, Messages.localize("details.finish") + ": " + source.getFinish(), middle - left - 4), left, 52);
        this.drawing.addText(true, truncateToWidth(small, null, Messages.localize("details.id") + ": " + source.getId(), right - middle), middle, 37);
        this.drawing.addText(true, truncateToWidth(small, null, Messages.localize("details.start") + ": " + source.getStart(), middle - left - 4), left, 37);
        this.drawing.addFont(true, smallFont);
        // The name spans both columns: 214 - 6 = 208 pixels.
        this.drawing.addText(true, truncateToWidth(getFontMetrics(boldFont), null, source.getName(), right - left), left, 16);
        this.drawing.addFont(true, boldFont);
        this.drawing.addColor(true, Color.BLACK);
        // This rule under the name, at y 22, runs across the whole width.
        this.drawing.addLine(true, body, 22, 220, 22);
        this.drawing.addPolygon(true, outlineX(), outlineY(), outlineX().length);
        this.drawing.addColor(true, line);
        // The details area covers x 4 to 216 and y 23 to 71, inside the outline's 0..219 by 0..73.
        this.drawing.addFilledRect(true, left - 2, 23, right - left + 4, 48);
        paintHighlight();
        this.drawing.addFilledPolygon(true, outlineX(), outlineY(), outlineX().length);
        this.drawing.addColor(true, fill);
    }
}
