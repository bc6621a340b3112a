package com.brabeza.timeline;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the id and date columns of HoldingSelectionDialog's task list, centred.
 */
class ForwardRenderer extends DefaultTableCellRenderer {

    final HoldingSelectionDialog owner;

    ForwardRenderer(HoldingSelectionDialog owner) {
        this.owner = owner;
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
