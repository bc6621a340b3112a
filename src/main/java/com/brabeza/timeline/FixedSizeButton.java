/*
 * Push button for a Panel whose size stays the same whatever its label.
 */
package com.brabeza.timeline;

import java.awt.Dimension;

import javax.swing.JButton;

public class FixedSizeButton extends JButton {
    final Panel owner;

    public FixedSizeButton(Panel owner, String text) {
        super(text);
        this.owner = owner;
    }

    /**
     * The preferred, minimum and maximum sizes all report 120 by 25 pixels, so layout managers
     * that honour them can neither stretch nor shrink the button.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(120, 25);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(120, 25);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(120, 25);
    }
}
