/*
 * Panel whose height is pinned at 30 pixels. Its preferred width follows
 * ResultModel.preferredWidth, while its maximum width is unbounded, so layouts that honour maximum
 * size can stretch it sideways only.
 */
package com.brabeza.timeline;

import java.awt.Dimension;

import javax.swing.JPanel;

class FixedHeightPanel extends JPanel {

    final TablePanel owner;

    FixedHeightPanel(TablePanel owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(ResultModel.preferredWidth, 30);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, 30);
    }
}
