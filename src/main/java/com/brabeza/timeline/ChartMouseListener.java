package com.brabeza.timeline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a task's box in the network diagram selects the task and shows its details;
 * the diagram takes the keys.
 */
class ChartMouseListener extends MouseAdapter {

    final ChartComponent owner;

    ChartMouseListener(ChartComponent owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.getParent().requestFocusInWindow();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.selectCurrent();
        owner.repaint();
    }
}
