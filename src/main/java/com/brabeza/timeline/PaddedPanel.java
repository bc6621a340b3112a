/*
 * Draws a light gray border around one TimelineViewPanel. The content sits at (20, 20) in a null
 * layout, and the preferred and maximum sizes add 20 pixels on each side to the content's own
 * sizes.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {
    final TimelineViewPanel owner;

    private TimelineViewPanel content;

    public PaddedPanel(TimelineViewPanel owner, TimelineViewPanel content) {
        // With a null layout the content bounds set here are fixed: its size is taken once, from
        // its preferred size at construction.
        super(null);

        this.owner = owner;
        this.content = content;

        this.content.setLocation(20, 20);
        this.content.setSize(content.getPreferredSize());
        add(this.content);
    }

    @Override
    public void paintComponent(Graphics g) {
        // The background is set before super paints, so the fill uses light gray.
        setBackground(Color.lightGray);
        super.paintComponent(g);
    }

    @Override
    public Dimension getPreferredSize() {
        // A 300x200 content yields 340x240.
        return new Dimension(this.content.getPreferredSize().width + 40, this.content.getPreferredSize().height + 40);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(this.content.getMaximumSize().width + 40, this.content.getMaximumSize().height + 40);
    }
}
